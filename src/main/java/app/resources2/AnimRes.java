package app.resources2;

/** Animations the code reads by name; each one is the generated R value. */
public final class AnimRes {
    public static final int close = R.anim.close;
    public static final int fragmentEnter = R.anim.fragment_enter;
    public static final int hide = R.anim.hide;
    public static final int HIDE_ANIM = R.anim.hide_anim;
    public static final int HIGHLIGHT_IN_ANIM = R.anim.highlight_in_anim;
    public static final int HIGHLIGHT_OUT_ANIM = R.anim.highlight_out_anim;
    public static final int iconChange = R.anim.icon_change;
    public static final int list_selector = R.anim.list_selector;
    public static final int pull_up = R.anim.pull_up;
    public static final int push_down = R.anim.push_down;
    public static final int show = R.anim.show;
    public static final int SHOW_ANIM = R.anim.show_anim;
}
