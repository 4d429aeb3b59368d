package com.raldador.templatesdk.re.element;

import android.widget.FrameLayout;

import binding.BindingData;
import ui.Action;
import widget.Bindable;

public class ActionItemView extends FrameLayout implements Bindable
{
    @Override
    public void bind(BindingData bindingData) {
        itemView.getTitleView();
        throw new NullPointerException();
    }

    /**
     * Stores the action for this item; bind does not read it.
     */
    public void setAction(Action action){
        this.action = action;
    }

    public InfoRowView itemView;
    public Action action;

    protected ActionItemView() {
        super(null);
    }
}
