package com.gartenix.jmx.main;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.management.Attribute;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.openmbean.CompositeDataSupport;

/**
 * Runs one request against an MBean connection. Every outcome, including errors, is returned as
 * lines of text rather than thrown.
 */
public class JMXInvocation {

	private ISystemParameters systemParameters;

	private MBeanServerConnection serverConnection;
	
	private StringBuilder result;
	
	public JMXInvocation(ISystemParameters systemParameters, MBeanServerConnection serverConnection)
	{
		this.systemParameters = systemParameters;
		
		this.serverConnection = serverConnection;
	}
	
	public String invokeJMX()
	{
		// Reset on each call. appendResultLine needs it non-null, so the private helpers only work
		// during invokeJMX.
		result = new StringBuilder();

		try
		{
			// A malformed or null bean name throws here and is reported by the catch below.
			ObjectName objectName = new ObjectName(systemParameters.getBeanName()); 

			if (serverConnection.isRegistered(objectName))
			{
				invokeRegisteredMBean(objectName);
			}
			else
				appendResultLine("Error! Requested object not registered\n");

		}
		catch (Exception exception)
		{
			appendResultLine("Error! Exception encountered retrieving attribute: " + exception.getMessage());
			if (systemParameters.getDebug()) {
				// Debug output adds the parameter dump, with the password masked, plus the full
				// stack trace.
				appendResultLine(systemParameters.toString());

				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw, true);
				exception.printStackTrace(pw);
				pw.flush();
				sw.flush();
				appendResultLine(" " + sw.toString());
			}
		}

		return result.toString();
	}

	private void invokeRegisteredMBean(ObjectName objectName) throws Exception
	{
		MBeanInfo info = serverConnection.getMBeanInfo(objectName);
		// An operation match takes precedence. A name that is both an operation and an attribute
		// is always invoked, and an operation with no parameters is invoked with zero arguments.
		boolean isOperation = isOperation(info);
		
		// parameterExists checks the value, so an empty attribute or parameters string is treated
		// as absent.
		if (!systemParameters.parameterExists(systemParameters.getAttribute()))
		{ // If no attribute list attribute names and return.
			listRegisteredMBeanAttributes(info);
		}
		else 
			if (!systemParameters.parameterExists(systemParameters.getParameters()) && !isOperation)
			{ // Get attribute
				getRegisteredMBeanAttribute(objectName);
			}
			else
				if (systemParameters.parameterExists(systemParameters.getParameters()) && !isOperation)
			{ // Set attribute
				setRegisteredMBeanAttribute(objectName, info);
			}
			else
				if (isOperation)
			{ // Invoke operation
				invokeRegisteredMBeanOperation(objectName, info);
			}
	}

	private void listRegisteredMBeanAttributes(MBeanInfo info) throws Exception {
		MBeanAttributeInfo[] attributeInfos = info.getAttributes();
		MBeanAttributeInfo attributeInfo = null;
		
		MBeanOperationInfo[] opInfos = null;
		MBeanOperationInfo opInfo = null;
		
		if (null != attributeInfos) {
			appendResultLine("Attributes: ");
			for (int i=0; i<attributeInfos.length; i++)
			{ // Display all attributes
				attributeInfo = attributeInfos[i];
				appendResultLine(attributeInfo.getName());
			}
		}
		
		opInfos = info.getOperations();
		if (null != opInfos) {
			appendResultLine("Operations: ");
			for (int i=0; i<opInfos.length; i++)
			{ // Display all operations
				opInfo = opInfos[i];
				appendResultLine(opInfo.getName());
			}
		}		
	}

	private void getRegisteredMBeanAttribute(ObjectName objectName) throws Exception
	{ // Get and display value of attribute
		Object result = serverConnection.getAttribute(objectName, systemParameters.getAttribute());
		displayResultFor(result, "Error! Null attribute retruned");
	}

	private void setRegisteredMBeanAttribute(ObjectName objectName, MBeanInfo info) throws Exception {
		// Set value of attribute
		Attribute attribute;
		
		// Exactly one comma-separated value is accepted. For example, "5,6" gives a count of 2 and
		// is rejected.
		if (systemParameters.getParameterCount() == 1)
		{
			// Null covers both an unknown attribute and a read-only one.
			attribute = getAttribute(info);
			if (null != attribute) {
				// An unsupported type leaves a null value, and the converter has reported that.
				if (null != attribute.getValue()) {
					serverConnection.setAttribute(objectName, attribute);
					appendResultLine("Success! Attribute setting was invoked");
				}
			}
			else
				appendResultLine("Error! Attribute is not writable");
		}
		else
			appendResultLine("Error! One and only parameter is allowed for attribute set operations");			
	}

	private void invokeRegisteredMBeanOperation(ObjectName objectName, MBeanInfo info) throws Exception {
		// Invoke registered mbean operation passing the defined parameters.
		MBeanOperationInfo opInfo = getOperationInfo(info);
		// Never null here, because this path is only reached when isOperation is true. Only the
		// first operation with the name is considered, so overloads are not searched.
		MBeanParameterInfo[] paramInfos = opInfo.getSignature();		
		
		// A null or empty parameters value gives a count of 0, which matches a no-argument
		// operation.
		if (systemParameters.getParameterCount() == paramInfos.length)
		{
			String[] parameterArray = systemParameters.getParameterArray();
			ArrayList typedParameters = new ArrayList();
			String[] signatures = new String[parameterArray.length];
			for (int i = 0; i<parameterArray.length; i++)
			{
				String oneType = paramInfos[i].getType();
				String oneParameter = parameterArray[i];
				Object typedParameter = getTypedParameterFor(oneType, oneParameter);
				
				typedParameters.add(typedParameter);
				// An unsupported type leaves null here, and getClass then throws; invokeJMX reports
				// that. The signature names the declared types, so primitive parameters match.
				typedParameter.getClass();
				signatures[i] = oneType; 
			}
			// The attribute value is used as the operation name.
			Object result = serverConnection.invoke(objectName, systemParameters.getAttribute(), typedParameters.toArray(), signatures);
			// A null return is reported as success, which covers void operations.
			displayResultFor(result, "Success! Invocation returned null result.");
		}
		else
			appendResultLine("Error: Incorrect number of passed parameters vs actual parameters for defined operation.");
	}

	private void displayResultFor(Object result, String nullMessage) {
		// Mbeans may return a CompositeDataSupport object. When a nested result key is given,
		// only the value stored under that key (via the CompositeData get method) is displayed.
		if (null == result)
			appendResultLine(nullMessage);
		else
			if (result instanceof CompositeDataSupport && systemParameters.parameterExists(systemParameters.getNestedResult()))
				displayCompositeResultFor(result, nullMessage);
			else
				displayPrimitiveResultFor(result, nullMessage);
	}
	
	private void displayPrimitiveResultFor(Object result, String nullMessage) {
		if (null == result)
			appendResultLine(nullMessage);
		else
			appendResultLine(result.toString());		
	}
	
	private void displayCompositeResultFor(Object result, String nullMessage) 
	{ // Display a nested value from a compound result.
		CompositeDataSupport compositeResult = (CompositeDataSupport)result;
		// A key not present in the composite type makes get throw, and invokeJMX reports it.
		Object nestedResult = compositeResult.get(systemParameters.getNestedResult());			
		displayPrimitiveResultFor(nestedResult, nullMessage);				
	}

	private boolean isOperation(MBeanInfo info) {
		// The specified bean attribute is treated as an operation if the bean defines an operation with that name.
		return (null != getOperationInfo(info));
	}
	
	private MBeanOperationInfo getOperationInfo(MBeanInfo info) {
		MBeanOperationInfo result = null;
		MBeanOperationInfo[] opInfos = info.getOperations();
		MBeanOperationInfo oneOpInfo = null;
		
		if (null != opInfos) {
			for (int i=0; i<opInfos.length; i++)
			{ // Find operation info for defined attribute name.
				oneOpInfo = opInfos[i];
				// Exact, case-sensitive name match. The first match wins.
				if (oneOpInfo.getName().equals(systemParameters.getAttribute())) {
					result = oneOpInfo;
					break;
				}
			}
		}
		
		return result;
	}	

	private MBeanAttributeInfo getAttributeInfo(MBeanInfo info) {
		MBeanAttributeInfo result = null;
		MBeanAttributeInfo[] attributeInfos = info.getAttributes();
		MBeanAttributeInfo oneAttributeInfo = null;
		if (null != attributeInfos) {
			for (int i=0; i<attributeInfos.length; i++)
			{ // Determine attribute info for defined attribute name
				oneAttributeInfo = attributeInfos[i];
				
				if (oneAttributeInfo.getName().equals(systemParameters.getAttribute()))
				{
					result = oneAttributeInfo;
					break;
				}
			}
		}		
		return result;
	}

	private Attribute getAttribute(MBeanInfo info) {
		Attribute result = null;
		MBeanAttributeInfo attributeInfo = getAttributeInfo(info);
		
		if ((null != attributeInfo) && attributeInfo.isWritable())
		{ // If the attribute is writable we will build an attribute with a constructed (typed) parameter.
			// The single parameter is converted using the attribute's declared type.
			result = new Attribute(systemParameters.getAttribute(), getTypedParameterFor(attributeInfo.getType(), systemParameters.getParameters()));
		}
			
		
		return result;
	}
	
	private Object getTypedParameterFor(String type, String parameter) {
		Object result = null;
		
		// Type names compare case-insensitively, and both wrapper and primitive names are
		// accepted. Boolean yields false for any text other than "true". The numeric parsers throw
		// on bad or out-of-range text, for example Byte "300".
		if ((type.equalsIgnoreCase("java.lang.Boolean")) || (type.equalsIgnoreCase("boolean")))
		{
			result = Boolean.valueOf(parameter);
		}
		else
			if ((type.equalsIgnoreCase("java.lang.Byte")) || (type.equalsIgnoreCase("byte")))
			{
				result = Byte.valueOf(parameter);
			}
			else
				if ((type.equalsIgnoreCase("java.lang.Short")) || (type.equalsIgnoreCase("short")))
				{
					result = Short.valueOf(parameter);
				}
				else
					if ((type.equalsIgnoreCase("java.lang.String")) || (type.equalsIgnoreCase("String")))
					{
						result = parameter;
					}
					else
						if ((type.equalsIgnoreCase("java.lang.Integer")) || (type.equalsIgnoreCase("int")))
						{
							result = Integer.valueOf(parameter);
						}
						else
							if ((type.equalsIgnoreCase("java.lang.Long")) || (type.equalsIgnoreCase("long")))
							{
								result = Long.valueOf(parameter);
							}
							else
								if ((type.equalsIgnoreCase("java.lang.Float")) || (type.equalsIgnoreCase("float")))
								{
									result = Float.valueOf(parameter);
								}
								else
									if ((type.equalsIgnoreCase("java.lang.Double")) || (type.equalsIgnoreCase("double")))
									{
										result = Double.valueOf(parameter);
									}
									else {
										// Returns null after recording the error.
										appendResultLine("Error! Unable to convert parameter. Unsupported conversion type.");
										if (systemParameters.getDebug()) {
											appendResultLine(" Type = " + type + " Parameter = " + parameter);
										}
									}									
		
		return result;
	}
	
	private void appendResultLine(String line)
	{
		result.append(line);
		// Uses the platform separator. The processor trims the final text, which drops the
		// trailing separator.
		result.append(System.getProperty("line.separator"));		
	}
}
