package com.ibm.doc.base;

/**
 * Every method declares plain Exception, so a missing alias and a failed store cannot be told
 * apart by exception type.
 */
public interface ISecurityInterface {
	
	/**
	 * The security settings arrive as one String.
	 */
	public void init(String asfSecurityProperties) throws Exception;

	 /** Returns a password corresponding to aPasswordAlias from the password repository
	  * @param aPasswordAlias Alias stored to look up a password object in the password repository.
	  * @return The password for the given alias
	  * @throws Exception, typically if the
	  * password or alias is not in the security repository.	  
	  */
	public String getPassword(String aPasswordAlias) throws Exception;

	/** Returns a String array of passwords found in the password repository 
	 * corresponding to the list of aliases supplied.
	 * @param aPasswordAliasArray Array of String aliases.
	 * @return Array of String passwords found for the aliases given.
	 * <PRE>
	 * String[] vPasswordAliases = new String[8];
	 * vPasswordAliases[0] = "AccessProfileOwner";
	 * vPasswordAliases[1] = "AccessProfilePassword";
	 * vPasswordAliases[2] = "SWAPImportDB2UserPassword";
	 * vPasswordAliases[3] = "MDMImportDB2UserPassword";
	 * vPasswordAliases[4] = "RuntimeDB2UserPassword";
	 * vPasswordAliases[5] = "LogDB2UserPassword";
	 * vPasswordAliases[6] = "SwapAdminUserPassword";
	 * vPasswordAliases[7] = "ImportToolUserPassword";
	 * 
	 * Find passwords corresponding to a list of different aliases in one call to the security repository
	 * vPasswordArray = getPasswordArray( vPasswordAliases ) ;
	 * </PRE>
	 * @throws Exception, typically if the
	 * password corresponding to one of the aliases is not in the security repository.
	 */
	public String[] getPasswordArray(String[] aPasswordAliasArray) throws Exception;

	 /** Stores a password corresponding to aPasswordAlias in the password repository
	  * @param aPasswordAlias Alias to associate to the new password.
	  * @param aPasswordValue New Password object.
	  * @param aBase64Flag If true, then base 64 encoding is applied. Otherwise the password is
	  * treated as cleartext and is stored unchanged.
	  * @throws Exception, typically when the insert or update operation to the 
	  * security repository fails
	  */
	public void setPassword(String aPasswordAlias, String aPasswordValue, boolean aBase64Flag) throws Exception;

	/** Stores a String array of passwords in the password repository 
	 * corresponding to the list of aliases supplied.
	 * @param aPasswordAliasArray Array of String aliases.
	 * @param aPasswordArray Array of String passwords to associate to the aliases in aPasswordAliasArray.
	 * @param aBase64Flag If true, then base 64 encoding is applied. Otherwise the passwords are
	 * treated as cleartext and are stored without any encoding
	 * <PRE>
	 * String[] vPasswordAliases = new String[8];
	 * vPasswordAliases[0] = "AccessProfileOwner";
	 * vPasswordAliases[1] = "AccessProfilePassword";
	 * vPasswordAliases[2] = "SWAPImportDB2UserPassword";
	 * vPasswordAliases[3] = "MDMImportDB2UserPassword";
	 * vPasswordAliases[4] = "RuntimeDB2UserPassword";
	 * vPasswordAliases[5] = "LogDB2UserPassword";
	 * vPasswordAliases[6] = "SwapAdminUserPassword";
	 * vPasswordAliases[7] = "ImportToolUserPassword";
	 * 
	 * Store passwords for a list of different aliases in one call to the security repository
	 * setPasswordArray( vPasswordAliases, vPasswordArray, false ) ;
	 * </PRE>
	 */
	public void setPasswordArray(String[] aPasswordAliasArray, String[] aPasswordArray, boolean aBase64Flag) throws Exception;
}
