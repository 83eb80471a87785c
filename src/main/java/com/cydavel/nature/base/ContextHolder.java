/*
 * Keeps one Android Context, null until the setter is called, and lets this object subscribe to or
 * leave the default EventBus instance.
 */
package com.cydavel.nature.base;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

public class ContextHolder
{
    private Context context;


    public Context getContext()
    {
        return context;
    }


    public void setContext(Context context)
    {
        this.context = context;
    }


    public void registerEventBus()
    {
        EventBus.getDefault().register(this);
    }


    public void unregisterEventBus()
    {
        EventBus.getDefault().unregister(this);
    }
}
