/*
 * Declares the context parameter keys the service layer reads, each as a shared ContextParam
 * constant, and reads their values through ParamHelper.
 */
package com.dalvelix.service;

import com.dalvelix.service.util.ParamHelper;

import javax.servlet.ServletContext;

public class ContextParams {

    /**
     * RootName has no default, while UrlResolver defaults to "Default" and TransactionProvider to
     * the class name of DefaultTransactionProvider.
     */
    public static final ContextParam RootName = new ContextParam("com.dalvelix.service.io.RootName");
    public static final ContextParam UrlResolver = new ContextParam("com.dalvelix.service.io.UrlResolver", "Default");
    public static final ContextParam TransactionProvider = new ContextParam("com.dalvelix.service.TransactionProvider", "com.dalvelix.service.DefaultTransactionProvider");
    
    /**
     * The three initializer keys pass null explicitly, which gives the same null default as the
     * one-argument constructor.
     */
    public static final ContextParam MethodParamsProviderInitializer 
            = new ContextParam("com.dalvelix.service.MethodParamsProviderInitializer", null);
    
    public static final ContextParam ServiceClassInitializer 
            = new ContextParam("com.dalvelix.service.ServiceClassInitializer", null);
    
    public static final ContextParam EventConsumerInitializer 
            = new ContextParam("com.dalvelix.service.EventConsumerInitializer", null);
    
    public static String getParamValue(ServletContext context, ContextParam param) {
        return ParamHelper.getParam(context, param);
    }
}
