package pl.lorletix.mobi.android.vwfs;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Declares no members of its own; all behaviour is inherited from AppGlideModule.
 */
public class UbiGlideModule extends AppGlideModule {

}
