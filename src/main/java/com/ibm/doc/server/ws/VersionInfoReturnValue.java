package com.ibm.doc.server.ws;

import com.ibm.doc.commons.logging.DocTracer;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * Describes one package. When lookup fails, the fields not yet filled stay null, and getBuiltBy
 * and getBuiltDate then report UNKNOWN.
 */
public class VersionInfoReturnValue implements Serializable {
	
	/**
	 * A fixed ID keeps serialized instances compatible across recompiles.
	 */
	private static final long serialVersionUID = 7584203399902700599L;
	
	private static final String PACKAGE_INFO_CLASS = "PackageInfo";

	private String implementationTitle;
	private String implementationVendor;
	private String implementationVersion;
	private String name;
	private String specificationTitle;
	private String specificationVendor;
	private String builtBy;
	private String builtDate;
	
	public VersionInfoReturnValue() {
	}
	
	/**
	 * packageName must contain a class named PackageInfo. The Package attributes come from the jar
	 * that class was loaded from and are null where that jar's manifest does not set them.
	 */
	public VersionInfoReturnValue( String packageName ) {
		super();
		try {
			// Dynamic class loading of the package's PackageInfo. Collects attributes related to its manifest.
			Class c = Class.forName( packageName + "." + PACKAGE_INFO_CLASS);
			
			implementationTitle = c.getPackage().getImplementationTitle();
			implementationVendor = c.getPackage().getImplementationVendor();
			implementationVersion = c.getPackage().getImplementationVersion();
			name = c.getPackage().getName();
			specificationTitle = c.getPackage().getSpecificationTitle();
			specificationVendor = c.getPackage().getSpecificationVendor();

			// Reading custom parameters out manifest file from the contained jar.
			getTracer().traceUser(this, "About to get custom Manifest information for " + packageName + " ..." );
			
			// A missing code source or any other unexpected failure ends in the Throwable catch
			// below, leaving the later fields null.
			URL jarContainerURL = c.getProtectionDomain().getCodeSource().getLocation();
			
			getTracer().traceUser(this, "Class container string is: " + jarContainerURL.toString() );
			// A location L becomes jar:L!/META-INF/MANIFEST.MF. If the class was loaded from a
			// directory rather than a jar, opening this URL fails and the IOException branch runs.
			URL manifestURL = new URL("jar:" + jarContainerURL + "!/META-INF/MANIFEST.MF" );
			
			getTracer().traceUser(this, "Manifest URL is: " + manifestURL.toString() );
			InputStream manifestStream = manifestURL.openStream();
			Manifest manifest;
			try {
				manifest = new Manifest(manifestStream);
			} finally {
				manifestStream.close();
			}
			if ( null!=manifest) {
				getTracer().traceUser(this, "...Successfully got Manifest information." );
			}
			
			Attributes manifestAttributes = manifest.getMainAttributes();
			if ( null!=manifestAttributes) {
				getTracer().traceUser(this, "Got so many Manifest attributes: " + manifestAttributes.size() );
			}
			
			// getValue returns null when the attribute is absent; the getters below turn null or
			// empty into UNKNOWN.
			builtBy = manifestAttributes.getValue( "Built-By" );
			builtDate = manifestAttributes.getValue( "Built-Date" );
			
			
		} catch (ClassNotFoundException cnfe) {
			getTracer().traceError(this, "VersionInfoReturnValue() ClassNotFoundException occurred :" + cnfe.toString() );
		} catch (MalformedURLException mue ) {
			getTracer().traceError(this, "VersionInfoReturnValue() MalformedURLException occurred :" + mue.toString() );
		} catch ( IOException ioe ) {
			getTracer().traceUser(this, "VersionInfoReturnValue() IOException occurred :" + ioe.toString() );	
		} catch ( Throwable t ) {
		}
	}
	
	/**
	 * @return Returns the implementationTitle.
	 */
	public String getImplementationTitle() {
		return implementationTitle;
	}
	
	/**
	 * @return Returns the implementationVendor.
	 */
	public String getImplementationVendor() {
		return implementationVendor;
	}
	
	/**
	 * @return Returns the implementationVersion.
	 */
	public String getImplementationVersion() {
		return implementationVersion;
	}
	
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @return Returns the specificationTitle.
	 */
	public String getSpecificationTitle() {
		return specificationTitle;
	}
	
	/**
	 * @return Returns the specificationVendor.
	 */
	public String getSpecificationVendor() {
		return specificationVendor;
	}	
	
	/**
	 * What credential was used when building this jar?
	 * 
	 * @return Returns the information, returns UNKNOWN when the value is not set or doesn't exist
	 */
	public String getBuiltBy() {
		if ( null==builtBy || builtBy.length()<=0 ) {
			return "UNKNOWN";
		}
		return builtBy;
	}
	
	/**
	 * When was the jar built?
	 * 
	 * @return Returns the information, returns UNKNOWN when the value is not set or doesn't exist.
	 */
	public String getBuiltDate() {
		if ( null==builtDate || builtDate.length()<=0) {
			return "UNKNOWN";
		}
		return builtDate;
	}
	
	/**
	 * Fetched on each call and not kept in a field, so the tracer is never part of the serialized
	 * state.
	 */
	private DocTracer getTracer() {
		return DocTracer.getInstance();
	}
}
