package resources;

import app.resources2.R;

/** Strings the code reads by name; each one is the generated R value. */
public final class Strings {
    public static final int camera_error = R.string.camera_error;
    public static final int camera_permission_required = R.string.camera_permission_required;
    public static final int errorEtxMakeIncorrect = R.string.errorEtxMakeIncorrect;
    public static final int errorIncorrectFirstRegistrationDate = R.string.errorIncorrectFirstRegistrationDate;
    public static final int errorIncorrectRegistrationNumber = R.string.errorIncorrectRegistrationNumber;
    public static final int errorIncorrectVin = R.string.errorIncorrectVin;
    public static final int errorProductionYearIncorrect = R.string.errorProductionYearIncorrect;
    public static final int scanner_unavailable = R.string.scanner_unavailable;
    public static final int vehicle_data_error = R.string.vehicle_data_error;
}
