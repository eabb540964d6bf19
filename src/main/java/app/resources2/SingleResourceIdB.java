package app.resources2;

public final class SingleResourceIdB {
   /**
    * This is the sole constant. Its second byte, 0x0f, sets it apart from the other classes.
    */
   public static final int value = 0x7f0f0001;
   public SingleResourceIdB() { }

   // Names the code reads, bound to the generated R.
   public static final int resourceIdLowA = R.mipmap.ic_launcher;
}
