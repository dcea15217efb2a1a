/*
 * Holds start, end and total animator counters behind one lazily created singleton. The reset
 * methods and setAnimatorTotalCount write them, while startAnimator, endAnimator and
 * cancelAnimator have empty bodies, so calls from Sound and AnimatorFactory leave the counters
 * unchanged.
 */
package com.drarolin.robot.sdk.emoji.player;

/**
 * 计算AnimationPlayState的状态
 */
public class AnimationPlayState {
    private int mAnimatorStartCount = 0;
    private int mAnimatorEndCount = 0;
    private int mAnimatorTotalCount = 0;

    private static AnimationPlayState mAnimationPlayState;

    private AnimationPlayState() {

    }

    public static synchronized AnimationPlayState getInstance() {
        if (mAnimationPlayState == null) {
            mAnimationPlayState = new AnimationPlayState();
        }
        return mAnimationPlayState;
    }

    public void resetStartState() {
        mAnimatorStartCount = 0;
    }

    public void resetEndState() {
        mAnimatorEndCount = 0;
    }

    /**
     * 设置当前需要Animator的数量
     */
    public void setAnimatorTotalCount(int endTotalCount) {
        mAnimatorTotalCount = endTotalCount;
    }


    /*Animator 的开始调用*/
    public void startAnimator() {
    }

    /*Animator 的结束调用*/
    public void endAnimator() {
    }

    /*Animator 的取消调用*/
    public void cancelAnimator() {

    }

}
