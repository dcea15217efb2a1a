package com.drarolin.robot.sdk.emoji.internal;

import android.animation.Animator;

/**
 * A module that turns a {@link Section} into an Android animator which drives it. Modules are
 * registered in ModuleRegistry under their class names.
 */
public interface Animatable {

    /**
     * Builds the animator that plays the section's attributes on this module.
     *
     * @param section the section to play
     * @return the animator of the section
     */
    Animator parse(Section section);
}
