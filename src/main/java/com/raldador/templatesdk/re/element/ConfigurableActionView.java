/*
 * Single-line text element that shows a binding's title and subtitle joined by a separator, cut
 * with an ellipsis at the end when too long. It also holds an Action, a config holder and a
 * listener, which are read through the static getters and the public field.
 */
package com.raldador.templatesdk.re.element;

import android.text.TextUtils;
import java.util.List;
import app.widget.ActionView;
import widget.ViewActionListener;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.raldador.templatesdk.re.compat.BaseView;

import binding.BindingData;
import config.holder.ElementConfigHolder;
import ui.Action;
import widget.Bindable;

import java.util.ArrayList;

// BaseView 和 Bindable
public class ConfigurableActionView extends BaseView implements Bindable, ActionView
{
    @Override
    public void bind(BindingData bindingdata){
        // Only non-null parts are joined, and " | " goes between them, never before the first:
        // title "Buy" and subtitle "Now" give "Buy | Now", a lone subtitle gives "Now", and two
        // nulls give empty text.
        SpannableStringBuilder text = new SpannableStringBuilder();
        List<String> parts = new ArrayList<>();
        if (bindingdata.title != null) parts.add(bindingdata.title);
        if (bindingdata.subtitle != null) parts.add(bindingdata.subtitle);
        for (String part : parts) {
            if (text.length() > 0) text.append(" | ");
            text.append(part);
        }
        setText(text);
    }

    public static Action getAction(ConfigurableActionView motionviewed)
    {
        return motionviewed.action;
    }

    public static ElementConfigHolder getConfig(ConfigurableActionView configurableactionview)
    {
        return configurableactionview.config;
    }

    /**
     * Runs once from the constructor; the single-line setting is what lets the END ellipsis cut
     * long joined text.
     */
    private void init(){
        setTextSize(10.0f);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public ConfigurableActionView(Context context, ElementConfigHolder config) {
        super(context);
        this.config = config;
        init();
    }

    @Override
    public void setActionListener(ViewActionListener listener) {
        this.actionListener = listener;
    }

    public ViewActionListener actionListener;

    public void setAction(Action action) {
        this.action = action;
    }

    private Action action;
    private ElementConfigHolder config;

}
