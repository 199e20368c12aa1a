package androidx.databinding;

/**
 * The component interface the runtime and the mappers take. The app's binding adapters are all
 * static, so it declares no getters.
 */
public interface DataBindingComponent {
}
