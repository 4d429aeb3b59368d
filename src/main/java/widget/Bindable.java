package widget;

import binding.BindingData;

/**
 * Implemented by views that take their content from a BindingData.
 */
public interface Bindable {
    void bind(BindingData bindingData);
}
