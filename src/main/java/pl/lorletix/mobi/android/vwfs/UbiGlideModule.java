package pl.lorletix.mobi.android.vwfs;

import k2.a_2;

/**
 * Declares no members of its own; all behaviour is inherited from a_2.
 */
public class UbiGlideModule extends a_2 {

}
