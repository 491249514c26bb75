package imageops;

import app.config2.Preconditions2;
import operators.ImageOperator;
import images.TensorImage;

import org.tensorflow.lite.DataType;

/** Casts a {@link TensorImage} to the specified data type. */
public final class CastOp implements ImageOperator {

  public final DataType targetType;

  /**
   * Creates a CastOp.
   *
   * @param targetType The expected data type of output.
   * @throws IllegalArgumentException when {@code targetType} is neither UINT8 nor FLOAT32.
   */
  public CastOp(DataType targetType) {
    // Only UINT8 and FLOAT32 are accepted; any other type fails here.
    Preconditions2.checkArgument(
        "Destination type " + targetType + " is not supported.",
        targetType == DataType.UINT8 || targetType == DataType.FLOAT32);
    this.targetType = targetType;
  }

  @Override
  public final TensorImage apply(TensorImage input) {
           DataType type = input.getDataType();
           // An input already of the target type is returned as the same instance, without
           // conversion.
           return type==targetType ? input : TensorImage.createFrom(input, targetType);
  }
}
