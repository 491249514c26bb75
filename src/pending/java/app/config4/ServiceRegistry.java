package app.config4;

import di.CleanerModuleFactory;

import container.DependencyModule;

import app.di3.DiModuleLambda;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the dependency module built by the factory from its declaration block.
 */
public final class ServiceRegistry {

    /**
     * Built once when the class initializes; every reader shares this one module instance.
     */
    @NotNull
    public static final DependencyModule registry = CleanerModuleFactory.buildModule(new DiModuleLambda(4));
}
