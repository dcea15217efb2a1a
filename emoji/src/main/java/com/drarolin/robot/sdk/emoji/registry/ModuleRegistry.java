/*
 * Keeps one shared map from a section-mode string to an Animatable, so callers can register a
 * handler under a key, look it up later, or remove it. The single instance is created lazily
 * inside the synchronized getInstance.
 */
package com.drarolin.robot.sdk.emoji.registry;

import com.drarolin.robot.sdk.emoji.internal.Animatable;

import java.util.HashMap;
import java.util.Map;

/**
 * 策略的注册、查找
 */
public class ModuleRegistry {
    private Map<String, Animatable> mAnimatableMap = new HashMap<>();
    private static ModuleRegistry mModuleRegistry;

    private ModuleRegistry() {
    }

    public static synchronized ModuleRegistry getInstance() {
        if (mModuleRegistry == null) {
            mModuleRegistry = new ModuleRegistry();
        }
        return mModuleRegistry;
    }

    /**
     * A key that is already registered has its earlier Animatable replaced.
     */
    public void register(String sectionMode, Animatable animatable) {
        mAnimatableMap.put(sectionMode, animatable);
    }

    public void removeRegister(String sectionMode) {
        mAnimatableMap.remove(sectionMode);
    }

    /**
     * Returns null when nothing is registered under the key.
     */
    public Animatable getModuleInstance(String sectionMode) {
        return mAnimatableMap.get(sectionMode);
    }

}
