/*
 * Models camera state as a data-free variant with a shared instance, Camera, whose equality
 * depends only on type and whose hash is constant.
 */
package camera.permissions;

import org.jetbrains.annotations.NotNull;

public abstract class CameraState {
    public CameraState() {
    }

    public final static class Camera extends CameraState {
        @NotNull
        public final static Camera instance;
        
        public Camera() {
            super();
        }
        
        static {
            instance = new Camera();
        }
        
        /**
         * Any two Camera objects are equal, even separately constructed ones, and null fails
         * instanceof, so it returns false.
         */
        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof Camera)){ return false; }
                return true;
                
            }
            return true;
        }
        
        @Override
        public int hashCode() {
            return 1213380935;
        }
        
        @NotNull
        @Override
        public String toString() {
            return "Camera";
        }
    }
}
