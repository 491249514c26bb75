package imageops;

import app.config2.Preconditions2;
import operators.ImageOperator;
import images.TensorImage;

import java.util.Arrays;

import org.tensorflow.lite.DataType;

/**
 * Normalizes a {@link TensorImage} by subtracting the mean and dividing by the stddev, cycling
 * through the channels along the last axis. This operator uses a mean of 0 and a stddev of 255
 * for a single channel.
 */
public final class NormalizeOp implements ImageOperator {

  public final float[] mean;
  public final float[] stddev;
  public final int numChannels;
  public final boolean identity;

  /** Initializes a NormalizeOp with a mean of 0 and a stddev of 255. */
  public NormalizeOp() {
    float mean = 0.0F;
    float stddev = 255.0F;

    // An infinite stddev turns the normalization into a no-op.
    if (Float.isInfinite(stddev)) {
      mean = 0.0f;
      stddev = 1.0f;
    }
    Preconditions2.checkArgument("Stddev cannot be zero.", stddev != 0.0F);
    // Only mean 0 with stddev 1 counts as identity. With stddev 255 this is false, so apply always
    // normalizes.
    this.identity = mean == 0.0f && stddev == 1.0f;
    this.mean = new float[]{mean};
    this.stddev = new float[]{stddev};
    this.numChannels = 1;
  }

  @Override
  public final TensorImage apply(TensorImage input) {
  
    if (identity) 
        return input;
      
     input.checkShape();
     int[] shape = input.shape;
       // The copy keeps the output's shape separate from the input's array.
       shape = Arrays.copyOf(shape, shape.length);
      // A single mean and stddev fits any shape.
      Preconditions2.checkArgument("Number of means (stddevs) is not same with number of channels (size of last axis).", this.numChannels == 1 || shape.length != 0 && shape[shape.length - 1] == this.numChannels);

     float[] values = input.getFloatArray();
      int channelIdx = 0;
      int valSize=values.length;

     int i = 0;
         while(i < valSize) {
            // With mean 0 and stddev 255, a value of 255 becomes 1.0 and 128 becomes about 0.502.
            values[i] = (values[i] - mean[channelIdx]) / stddev[channelIdx];
            channelIdx = (channelIdx + 1) % numChannels;
            ++i;
         }
     TensorImage output;
     // A dynamic input gives a dynamic output, so its shape is not fixed.
     if (input.dynamic) {
          output = TensorImage.createDynamic(DataType.FLOAT32);
      } else {
         output = TensorImage.createFixedSize(shape, DataType.FLOAT32);
       }
        output.loadArray(values, shape);
       return output;
 
  }
}
