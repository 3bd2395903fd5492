/*
 * Maps each printer constant to a model string held in value. getValue and toString both return
 * that string, so concatenation or logging shows the model name rather than the constant name.
 */
package net.lorvorix.common.android.printservice.configs;

public enum PrintDeviceModel {

    DATECTS_PRINTER("DATECS-DPP-250"),
    ESC_POS_PRINTER("EPSOLON-SGT-B58V"),
    SAMSUNG_PRINTER("HP-LASERJET-PRO-M12W"),
    BROTHER_PRINTER("BROTHER-HL-L2365DW"),
    PANTUM_PRINTER("Pantum-P2506W"),
    PANTUM_PRINTER_ANOTHER_MODEL("Pantum-P2500W"),
    DMAX_PRINTER("DMAX-MPT-II"),
    HP_PRINTER("HP-LASER-107W"),
    DEFAULT_PRINTER("DEFAULT_PRINTER");

    private String value;

    PrintDeviceModel(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return getValue();
    }
}
