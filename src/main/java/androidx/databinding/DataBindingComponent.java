package androidx.databinding;

/**
 * Written by hand in place of the data-binding compiler's output. It lists the binding adapters
 * that need an instance; the app's adapters (DopeActivity.setNotify) are all static, so it is
 * empty.
 */
public interface DataBindingComponent {
}
