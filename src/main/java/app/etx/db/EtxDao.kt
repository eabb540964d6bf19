package app.etx.db

/**
 * Cached ETX make, model, model-line and type lists; EtxDaoImpl is its Room implementation.
 */
interface EtxDao {
    fun insertMake(make: MakeEntity)
    fun insertModlevone(modlevone: EtxModlevoneEntity)
    fun insertModel(model: EtxModelEntity)
    fun insertType(type: EtxTypeEntity)
    fun getMake(): MakeEntity?
    fun getModlevoneById(id: Long): EtxModlevoneEntity?
    fun getModelById(id: Long): EtxModelEntity?
    fun getTypeById(id: Long): EtxTypeEntity?
    fun deleteAllMakes()
    fun deleteAllModlevones()
    fun deleteAllModels()
    fun deleteAllTypes()
}
