package xk

/**
 * A Polish PESEL number: 11 digits, YYMMDD of the birth date (the month carries the century:
 * +80 for 1800s, +0 for 1900s, +20 for 2000s, +40 for 2100s, +60 for 2200s) and a check digit.
 */
class Pesel(private val value: String) {

    fun isValid(): Boolean {
        if (value.length != 11 || !value.all { it.isDigit() }) return false
        val weights = intArrayOf(1, 3, 7, 9, 1, 3, 7, 9, 1, 3)
        val sum = (0..9).sumOf { (value[it] - '0') * weights[it] }
        return (10 - sum % 10) % 10 == value[10] - '0' && month() in 1..12 && day() in 1..31
    }

    fun year(): Int = century() + value.substring(0, 2).toInt()

    fun month(): Int = value.substring(2, 4).toInt() % 20

    fun day(): Int = value.substring(4, 6).toInt()

    private fun century(): Int = when (value.substring(2, 4).toInt() / 20) {
        4 -> 1800
        1 -> 2000
        2 -> 2100
        3 -> 2200
        else -> 1900
    }
}
