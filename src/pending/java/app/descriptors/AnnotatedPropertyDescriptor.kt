package app.descriptors

/**
 * Annotated descriptor tied to a property; [correspondingProperty] is accepted but not stored.
 */
public class AnnotatedPropertyDescriptor(
    annotations: Annotations,
    correspondingProperty: RemoteApiManagerImpl
) : DescriptorBase(annotations), Annotated
