// Stand-in for the outside rating dialog library, which no registry serves: what its dialog calls back.
package app.rating.dialog.listener;

public interface OnRateListener {
    void onRate();

    void onCancel();
}
