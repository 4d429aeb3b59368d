package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.raldador.templatesdk.re.compat.BaseView;

import binding.BindingData;
import config.holder.ElementConfigHolder;
import ui.Action;
import widget.Bindable;

import java.util.ArrayList;

// BaseView 和 Bindable
public class ConfigurableActionView extends BaseView implements Bindable
{
    @Override
    public void bind(BindingData bindingdata){
        new SpannableStringBuilder();
        new ArrayList<>();
        throw new NullPointerException();
    }

    /**
     * Static accessor so callers can read the private action field.
     */
    public static Action getAction(ConfigurableActionView motionviewed)
    {
        return motionviewed.action;
    }

    /**
     * Returns null for any instance passed in.
     */
    public static ElementConfigHolder getConfig(ConfigurableActionView configurableactionview)
    {
        configurableactionview.getClass();
        return null;
    }

    private void init(){
        throw new NullPointerException();
    }

    /**
     * The config argument is not kept by this constructor.
     */
    public ConfigurableActionView(Context context, ElementConfigHolder config) {
        super(context);
        init();
    }

    /**
     * Replaces any action set earlier.
     */
    public void setAction(Action action) {
        this.action = action;
    }

    private Action action;
    private ElementConfigHolder config;

}
