package tdx.com.tdxbdrecord.ui;

/**
 * Holds the input of the next recognition dialog until the dialog starts.
 */
public class DialogInputUtils {
    private static DigitalDialogInput digitalDialogInput;

    public static void setDigitalDialogInput(DigitalDialogInput input) {
        digitalDialogInput = input;
    }

    public static DigitalDialogInput getDigitalDialogInput() {
        return digitalDialogInput;
    }
}
