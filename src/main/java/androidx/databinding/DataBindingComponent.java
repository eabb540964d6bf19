package androidx.databinding;

/**
 * The data binding compiler writes this interface with one getter per instance binding adapter.
 * The app's layouts use none, so it has no members.
 */
public interface DataBindingComponent {
}
