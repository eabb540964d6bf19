package config

/**
 * Names the network cache: the folder for an empty name, otherwise the file of that name in it.
 */
class CacheMetaProvider(private val folder: String) {
    fun getFileName(name: String): String = if (name.isEmpty()) folder else "$folder/$name"
}
