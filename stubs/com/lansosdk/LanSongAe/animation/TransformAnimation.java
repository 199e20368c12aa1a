// Part of the stand-in for the LanSong SDK (not served).
package com.lansosdk.LanSongAe.animation;

/** A layer's animated transform; templates' keyframes are not read here, so it stays still and opaque. */
public class TransformAnimation {

    public static class Value<T> {
        private final T value;

        Value(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }
    }

    public boolean is3DEnabled() {
        return false;
    }

    public float getRotateX() {
        return 0;
    }

    public float getRotateY() {
        return 0;
    }

    public float getRotateZ() {
        return 0;
    }

    /** Percent, 0..100. */
    public Value<Integer> getOpacity() {
        return new Value<>(100);
    }
}
