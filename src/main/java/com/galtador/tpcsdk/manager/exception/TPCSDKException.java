package com.galtador.tpcsdk.manager.exception;

/**
 * Raised when TPC SDK has encountered specific errors.
 * 
 * {@link TPCSDKExceptionType} Constants
 */
@SuppressWarnings("serial")
public class TPCSDKException extends Exception {

	private TPCSDKExceptionType exceptionType;

	/**
	 * Construct a new instance of TPCSDKException.
	 * 
	 * @param type exception type
	 */
	public TPCSDKException(TPCSDKExceptionType type) {
		// The message comes from the type, so a null type throws NullPointerException here.
		super(type.getErrorMsg());
		this.exceptionType = type;
	}

	public TPCSDKExceptionType getExceptionType() {
		return exceptionType;
	}
}
