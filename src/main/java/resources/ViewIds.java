package resources;

import app.resources2.R;

/** View ids the code reads by name; each one is the generated R value. */
public final class ViewIds {
    public static final int backButton = R.id.backButton;
    public static final int cancel_card = R.id.cancel_card;
    public static final int checkBox = R.id.checkBox;
    public static final int close_button = R.id.close_button;
    public static final int closeButton = R.id.closeButton;
    public static final int etVehicleProductionYear = R.id.etVehicleProductionYear;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int inputFirstRegistrationDate = R.id.inputFirstRegistrationDate;
    public static final int inputRegistrationNumber = R.id.inputRegistrationNumber;
    public static final int inputVin = R.id.inputVin;
    public static final int preview_container = R.id.preview_container;
    public static final int progressBar = R.id.progressBar;
    public static final int recyclerView = R.id.recyclerView;
    public static final int scanCard = R.id.scanCard;
    public static final int status_text = R.id.status_text;
    public static final int submitCard = R.id.submitCard;
    public static final int svVehicleBrand = R.id.svVehicleBrand;
    public static final int swipeRefresh = R.id.swipeRefresh;
    public static final int termsText = R.id.termsText;
    public static final int titleText = R.id.titleText;
    public static final int toolbar = R.id.toolbar;
    public static final int webView = R.id.webView;
}
