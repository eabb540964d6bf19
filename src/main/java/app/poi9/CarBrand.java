/*
 * Maps integer brand codes 0 to 15 to constants. Unlike the other code enums in this package, an
 * unmatched code falls back to INNY, which owns code 0.
 */
package app.poi9;

public enum  CarBrand {


    INNY(0),
    SKODA(1),
    RENAULT(2),
    KIA(3),

    OPEL(4),
    PEUGEOT(5),
    FORD(6),
    FIAT(7),
    ALFA(8),
    VW(9),

    MOTOCYKL(10),
    AUDI(11),
    BMW(12),
    MERCEDES(13),
    HYUNDAI(14),
    MITSUBISHI(15),
    ;

    private int value;

    CarBrand(int value)
    {
        this.value = value;
    }
    public static CarBrand fromCode(int code)
    {
        for ( CarBrand type : values()) {
            if (type.value == code)
                return type;
        }
        return INNY;
    }
    /**
     * Uses a long shift, so MITSUBISHI (15) gives 32768.
     */
    public long getFlag() {
        return ( 1L << (value ));
    }

    public int getCode() {
        return value;
    }

}
