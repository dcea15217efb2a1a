/*
 * Builds ready-made animation Sections for the robot's eyes, head, base, sound and GIF modules.
 * Each method creates Attribute keyframe tracks and attaches them to a Section under a target key
 * such as "*LEFT_EYE*" or "*HEAD*", then sets an interpolator and a duration through chained
 * calls. The eye and head presets act on the module instance the caller passes in. The sound
 * overload, GIF and single-axis helpers fetch their module themselves, from Sound.getInstance() or
 * from ModuleRegistry by class name. Paired presets (frustrate/frustrateReverse, headUp/headDown)
 * use mirrored keyframes, so the second ends where the first began.
 */
package com.drarolin.robot.sdk.emoji.behavior;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.drarolin.robot.sdk.emoji.internal.Animatable;
import com.drarolin.robot.sdk.emoji.internal.Attribute;
import com.drarolin.robot.sdk.emoji.internal.Resource;
import com.drarolin.robot.sdk.emoji.internal.Section;
import com.drarolin.robot.sdk.emoji.interpolator.Interpolators;
import com.drarolin.robot.sdk.emoji.interpolator.SpringInterpolator;
import com.drarolin.robot.sdk.emoji.module.base.Base;
import com.drarolin.robot.sdk.emoji.module.face.Eye;
import com.drarolin.robot.sdk.emoji.module.gif.GifData;
import com.drarolin.robot.sdk.emoji.module.gif.GifView;
import com.drarolin.robot.sdk.emoji.module.head.Head;
import com.drarolin.robot.sdk.emoji.module.head.Pitch;
import com.drarolin.robot.sdk.emoji.module.head.Yaw;
import com.drarolin.robot.sdk.emoji.module.sound.Sound;
import com.drarolin.robot.sdk.emoji.registry.ModuleRegistry;

/**
 * 组件类库
 */
public class Sections {

    /**
     * 沮丧表情：双眼变扁、下移并向内倾斜,motion是1500ms
     *
     * @param animatable :need animatable
     * @return ：return section
     */
    public static Section frustrate(Animatable animatable) {
        //width,height,center x,center y,rotate
        Attribute width = new Attribute(Eye.WIDTH)
                .setFloatKeyFrames(300f, 400f);

        // Width grows 300→400 while height falls 300→100, so the eye goes from a 1:1 shape to 4:1
        // and reads as squashed.
        Attribute height = new Attribute(Eye.HEIGHT)
                .setFloatKeyFrames(300f, 100f);

        // The left eye shifts right by 60 (340→400) while the right eye below shifts left by 60
        // (940→880), so both close in toward the middle by the same amount.
        Attribute leftCenterX = new Attribute(Eye.CENTER_X)
                .setFloatKeyFrames(340f, 400f);

        // Both eyes sink by the same 100 units (360→460), so they stay level with each other.
        Attribute leftCenterY = new Attribute(Eye.CENTER_Y)
                .setFloatKeyFrames(360f, 460f);

        Attribute rightCenterX = new Attribute(Eye.CENTER_X)
                .setFloatKeyFrames(940f, 880f);

        Attribute rightCenterY = new Attribute(Eye.CENTER_Y)
                .setFloatKeyFrames(360f, 460f);

        // Rotations are mirrored, −30 on the left and +30 on the right, giving the inward tilt;
        // these use int keyframes unlike the float size and position tracks.
        Attribute leftRotate = new Attribute(Eye.ROTATE)
                .setIntKeyFrames(0, -30);

        Attribute rightRotate = new Attribute(Eye.ROTATE)
                .setIntKeyFrames(0, 30);

        Section section = new Section(animatable);
        // The same width and height objects go to both eyes because the size change is identical;
        // only position and rotation need a separate track per side.
        section.setDuration(1500)
                .setInterpolator(Interpolators.frustrate())
                .setAttributes("*LEFT_EYE*", width, height, leftCenterX, leftCenterY, leftRotate)
                .setAttributes("*RIGHT_EYE*", width, height, rightCenterX, rightCenterY, rightRotate);

        return section;
    }

    /**
     * 从沮丧表情恢复到正常眼睛,motion是1500ms
     *
     * @param animatable :need animatable
     * @return ：return section
     */
    public static Section frustrateReverse(Animatable animatable) {
        //width,height,center x,center y,rotate
        Attribute width = new Attribute(Eye.WIDTH)
                .setFloatKeyFrames(400f, 300f);

        // Every keyframe pair is the frustrate pair reversed, e.g. height 100→300 and left X
        // 400→340, so running this after frustrate restores the pose frustrate started from.
        Attribute height = new Attribute(Eye.HEIGHT)
                .setFloatKeyFrames(100f, 300f);

        Attribute leftCenterX = new Attribute(Eye.CENTER_X)
                .setFloatKeyFrames(400f, 340f);

        Attribute leftCenterY = new Attribute(Eye.CENTER_Y)
                .setFloatKeyFrames(460f, 360f);

        Attribute rightCenterX = new Attribute(Eye.CENTER_X)
                .setFloatKeyFrames(880f, 940f);

        Attribute rightCenterY = new Attribute(Eye.CENTER_Y)
                .setFloatKeyFrames(460f, 360f);

        Attribute leftRotate = new Attribute(Eye.ROTATE)
                .setIntKeyFrames(-30, 0);

        Attribute rightRotate = new Attribute(Eye.ROTATE)
                .setIntKeyFrames(30, 0);

        Section section = new Section(animatable);
        // SpringInterpolator is used here instead of Interpolators.frustrate(), so the way back
        // eases differently from the way in, though both take 1500.
        section.setDuration(1500)
                .setInterpolator(new SpringInterpolator())
                .setAttributes("*LEFT_EYE*", width, height, leftCenterX, leftCenterY, leftRotate)
                .setAttributes("*RIGHT_EYE*", width, height, rightCenterX, rightCenterY, rightRotate);

        return section;
    }


    /**
     * 眨眼睛，眨一次一个section
     *
     * @param animatable :眼睛module实例
     * @return section：封装方法
     */
    public static Section blink(Animatable animatable) {
        //眨眼睛就动height。由正常到小再到大
        Attribute leftHeight = new Attribute(Eye.HEIGHT);
        // Three keyframes, 300 down to 30 and back to 300, give one close-and-open per Section;
        // start and end heights match, so successive blinks chain without a jump.
        leftHeight.setFloatKeyFrames(300, 30, 300);
        // copyFrom gives the right eye its own Attribute with the same keyframes, rather than
        // sharing one object as frustrate does.
        Attribute rightHeight = Attribute.copyFrom(leftHeight);
        Section section = new Section(animatable);
        section.setAttributes("*LEFT_EYE*", leftHeight);
        section.setAttributes("*RIGHT_EYE*", rightHeight);
        // 动画配置 加速、减速差值器
        section.setInterpolator(new AccelerateDecelerateInterpolator());
        //duration 设置为500ms
        section.setDuration(500);
        return section;
    }

    /**
     * 表示强势的头部动作 motion是4000ms
     *
     * @param animatable :need animatable
     * @return ：return section
     */
    public static Section agress(Animatable animatable) {
        Attribute pitch = new Attribute(Head.PITCH);
        // Pitch dips from 45 to 10 and back, 35 each way, with a LinearInterpolator so the rate
        // stays even across the 4000 duration.
        pitch.setIntKeyFrames(45, 10, 45);
        Section section = new Section(animatable);
        section.setAttributes("*HEAD*", pitch);
        section.setInterpolator(new LinearInterpolator());
        section.setDuration(4000);
        return section;
    }

    /**
     * 表示抗拒的头部动作 motion是4000ms
     *
     * @param animatable :need animatable
     * @return ：return section
     */

    public static Section oppose(Animatable animatable) {
        Attribute yaw = new Attribute(Head.YAW);
        // Yaw sweeps from 20 across to −20 and back to 20, 40 units each way at a constant rate.
        yaw.setIntKeyFrames(20, -20, 20);
        Section section = new Section(animatable);
        section.setAttributes("*HEAD*", yaw);
        section.setInterpolator(new LinearInterpolator());
        section.setDuration(4000);
        return section;
    }

    /**
     * Yaw 90→0 and pitch −90→30 run together on the one "*HEAD*" target within a single 1000
     * Section.
     */
    public static Section headUp(Animatable animatable){
        Attribute yaw = new Attribute(Head.YAW).setIntKeyFrames(90, 0);
        Attribute pitch = new Attribute(Head.PITCH).setIntKeyFrames(-90, 30);
        // A fresh Interpolators instance is created only to call getInterpolator with these four
        // values; headDown passes the same four.
        return new Section(animatable)
                .setAttributes("*HEAD*", yaw, pitch)
                .setInterpolator(new Interpolators().getInterpolator(0.84f, 0.01f, 0.24f, 1.0f))
                .setDuration(1000);
    }

    /**
     * Exact reverse of headUp, yaw 0→90 and pitch 30→−90, so headUp followed by headDown returns
     * the head to headUp's starting pose.
     */
    public static Section headDown(Animatable animatable){
        Attribute yaw = new Attribute(Head.YAW).setIntKeyFrames(0, 90);
        Attribute pitch = new Attribute(Head.PITCH).setIntKeyFrames(30, -90);
        return new Section(animatable)
                .setAttributes("*HEAD*", yaw, pitch)
                .setInterpolator(new Interpolators().getInterpolator(0.84f, 0.01f, 0.24f, 1.0f))
                .setDuration(1000);
    }


    /**
     * 播放声音资源 GLASS.wav 的section
     *
     * @param animatable :声音module实例
     * @return ：return section
     */
    public static Section playMedia(Animatable animatable) {

        // 配置 Attribute 的 resource 信息
        Resource resource = new Resource();
        // 指定资源名
        resource.setResourceName("GLASS.wav");
        // 指定资源类型 wav
        resource.setResourceType("wav");
        // 设置关键帧
        Attribute sound = new Attribute(Sound.MEDIA_RESOURCE)
                .setResourceKeyFrames(resource);
        // 新建section
        return new Section(animatable).
                // 设置属性
                setAttributes("*SOUND*", sound)
                // 设置动画时长
                .setDuration(1000);
    }

    /**
     * Unlike the overload above, this always targets Sound.getInstance() rather than a caller's
     * module, and the resource type stays "wav" whatever soundName is. As in the overload, no
     * interpolator is set.
     */
    public static Section playMedia(String soundName,long duration) {

        // 配置 Attribute 的 resource 信息
        Resource resource = new Resource();
        // 指定资源名
        resource.setResourceName(soundName);
        // 指定资源类型 wav
        resource.setResourceType("wav");
        // 设置关键帧
        Attribute sound = new Attribute(Sound.MEDIA_RESOURCE)
                .setResourceKeyFrames(resource);
        // 新建section
        return new Section(Sound.getInstance()).
                // 设置属性
                        setAttributes("*SOUND*", sound)
                // 设置动画时长
                .setDuration(duration);
    }

    /**
     * The Section targets whatever ModuleRegistry returns for GifView's class name, so the caller
     * never supplies the GIF module.
     */
    public static Section playGif(String gifName,int playCount,long duration){
        Resource resource = new Resource();
        // 指定资源名
        resource.setResourceName(gifName);
        // 指定资源类型 gif
        resource.setResourceType("gif");
        // playCount travels inside the Resource, separately from the Section duration.
        resource.setPlayCount(playCount);
        // 设置关键帧
        Attribute gif = new Attribute(GifData.GIF_RESOURCE)
                .setResourceKeyFrames(resource);

        return new Section(ModuleRegistry.getInstance().getModuleInstance(GifView.class.getName())).
                // 设置属性
                        setAttributes("*GIF*", gif)
                // 设置动画时长
                .setDuration(duration);
    }
    /**
     * Overload that fixes playCount at 1.
     */
    public static Section playGif(String gifName,long duration){
        return playGif(gifName,1,duration);
    }

    /**
     * interpolatorA to interpolatorD all call the same four-value factory with the second value 0
     * and the fourth 1.0, and differ only in the first and third, e.g. 0.5 and 0.5 for C.
     */
    public static Interpolator interpolatorA() {
        // Each call builds a new Interpolators and a new curve; nothing is cached between calls.
        return new Interpolators().getInterpolator(0.33f, 0f, 0.2f, 1.0f);
    }

    public static Interpolator interpolatorB() {
        return new Interpolators().getInterpolator(0.33f, 0f, 0.67f, 1.0f);
    }

    public static Interpolator interpolatorC() {
        return new Interpolators().getInterpolator(0.5f, 0f, 0.5f, 1.0f);
    }

    public static Interpolator interpolatorD() {
        return new Interpolators().getInterpolator(0.8f, 0f, 0.67f, 1.0f);
    }

    /**
     * The varargs keyFrames go unchanged into a Pitch.SINGLE_PITCH track, e.g.
     * headPitchMove(interpolatorB(), 800, 0f, 20f, 0f) animates single pitch 0→20→0 over 800. The
     * Pitch module is fetched from ModuleRegistry by class name.
     */
    public static Section headPitchMove(Interpolator interpolator, long duration, float... keyFrames){
        Attribute pitch = new Attribute(Pitch.SINGLE_PITCH).setFloatKeyFrames(keyFrames);
        return new Section(ModuleRegistry.getInstance().getModuleInstance(Pitch.class.getName()))
                .setAttributes("*PITCH*", pitch)
                .setInterpolator(interpolator)
                .setDuration(duration);
    }

    /**
     * Same shape as headPitchMove, but a Yaw.SINGLE_YAW track under "*YAW*", with the Yaw module
     * taken from the registry.
     */
    public static Section headYawMove(Interpolator interpolator, long duration, float... keyFrames){
        Attribute yaw = new Attribute(Yaw.SINGLE_YAW).setFloatKeyFrames(keyFrames);
        return new Section(ModuleRegistry.getInstance().getModuleInstance(Yaw.class.getName()))
                .setAttributes("*YAW*", yaw)
                .setInterpolator(interpolator)
                .setDuration(duration);
    }

    /**
     * These keyFrames are Base.ANGULAR_VELOCITY values, so they set a turn rate rather than an
     * angle.
     */
    public static Section baseAngularMove(Interpolator interpolator, long duration, float... keyFrames){
        Attribute angularVelocity = new Attribute(Base.ANGULAR_VELOCITY).setFloatKeyFrames(keyFrames);
        // Like the single-axis head helpers, the Base module is fetched from ModuleRegistry by its
        // class name and addressed as "*BASE*".
        return new Section(ModuleRegistry.getInstance().getModuleInstance(Base.class.getName()))
                .setAttributes("*BASE*", angularVelocity)
                .setInterpolator(interpolator)
                .setDuration(duration);
    }
}
