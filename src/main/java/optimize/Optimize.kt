package optimize

/** Request code of the battery-optimisation settings screen that OptimizationActivity opens. */
const val REQUEST_CODE = 4310
