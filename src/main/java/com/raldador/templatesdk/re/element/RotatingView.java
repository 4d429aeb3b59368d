/*
 * Swings itself back and forth about its centre from the moment it is constructed, using a rotate
 * animation that reverses on each repeat.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

import com.raldador.templatesdk.re.compat.BaseFrameView;

// 来回旋转的View
// 呈现左右转动的动画效果 (旋转动画)
public class RotatingView extends BaseFrameView
{
    // 定义速度,角度,无限循环
    public RotatingView(Context context , float angle , long speed , int repeatCount )
    {
        // 构造一个新View
        super(context);
        // 开始旋转动画
        startRotation(this , angle , speed  ,  repeatCount);
    }

    private void startRotation(View view , float angle , long duration , int repeatCount )
    {
        if(view == null )
        {
            return;
        }

        // The pivot is the view's centre; with angle 15 a pass turns from -15 to 15 degrees and
        // the next pass turns back, each lasting duration milliseconds.
        Animation ra = new RotateAnimation(-angle, angle, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setDuration(duration);
        ra.setRepeatMode(Animation.REVERSE);

        // A repeatCount of 0 means repeat forever here, not play once; any other count is passed
        // through unchanged.
        if(repeatCount==0){
            ra.setRepeatCount(Animation.INFINITE);
        }
        else{
            ra.setRepeatCount(repeatCount);
        }

        // 设置动画播放相关的配置 [ |AnimationSet| ]
        AnimationSet as = new AnimationSet(false);
        as.addAnimation(ra);

        view.startAnimation(as);
    }
}
