package mkcl.os.bsdm.kyplearner.interfaces;

/**
 * Called back by LearnerDialog when the positive button of a custom dialog is pressed.
 */
public interface IDailgoueInterface {
    /**
     * Takes no arguments, so one implementer serving several dialogs cannot tell them apart.
     */
    void customDailgoue();
}
