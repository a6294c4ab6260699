package androidx.databinding;

/**
 * Written by hand in place of the data binding compiler's output: the app's layouts use only
 * static binding adapters, so the component declares no getters.
 */
public interface DataBindingComponent {
}
