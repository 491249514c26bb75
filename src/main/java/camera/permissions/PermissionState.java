/*
 * Models a permission's status as one of three data-free variants, Blocked, Granted and
 * NoPermission, each exposing a shared instance. Because the variants hold no fields, equality is
 * by type alone: any two objects of the same variant are equal, and objects of different variants
 * never are. Each hashCode returns a fixed constant, so it stays consistent with equals. The
 * public constructors can create extra objects, and those still compare equal to instance.
 */
package camera.permissions;

import org.jetbrains.annotations.NotNull;

public abstract class PermissionState {
    public PermissionState() {
    }

    public final static class Blocked extends PermissionState {
        @NotNull
        public final static Blocked instance;
        
        public Blocked() {
            super();
        }
        
        static {
            instance = new Blocked();
        }
        
        @Override
        public boolean equals(Object other) {
            // Identity returns true at once; otherwise only the runtime class decides, and null
            // fails instanceof, so it yields false.
            if (this != other) {
                if (!(other instanceof Blocked)){ return false; }
                return true;
                
            }
            return true;
        }
        
        @Override
        public int hashCode() {
            // The fixed value matches equals because every Blocked is equal; the three variants
            // use different constants.
            return 734048672;
        }
        
        @NotNull
        @Override
        public String toString() {
            return "Blocked";
        }
    }
    
    public final static class Granted extends PermissionState {
        @NotNull
        public final static Granted instance;
        
        public Granted() {
            super();
        }
        
        static {
            instance = new Granted();
        }
        
        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof Granted)){ return false; }
                return true;
                
            }
            return true;
        }
        
        @Override
        public int hashCode() {
            return 1035781743;
        }
        
        @NotNull
        @Override
        public String toString() {
            return "Granted";
        }
    }
    
    public final static class NoPermission extends PermissionState {
        @NotNull
        public final static NoPermission instance;
        
        public NoPermission() {
            super();
        }
        
        static {
            instance = new NoPermission();
        }
        
        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof NoPermission)){ return false; }
                return true;
                
            }
            return true;
        }
        
        @Override
        public int hashCode() {
            return -2095049924;
        }
        
        @NotNull
        @Override
        public String toString() {
            return "NoPermission";
        }
    }
}
