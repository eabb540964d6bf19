package pl.lorletix.mobi.android.vwfs.activities;

/**
 * Base of the dashboards: the app's common activity behaviour (theme, progress, messages)
 * comes from BaseActivity.
 */
public abstract class VwfsActivity extends BaseActivity {
}
