package com.ibm.doc.conversionservices;

/**
 * The PdfSecurity class is as container for specific information used to control PDF
 * security manipulations/actions (protection model, protection level, UPL user and
 * password).
 */
public class PdfSecurity {

  /**
   * protectionModel starts as PM_NOSECURITY, and setProtectionModel accepts any int without
   * checking it.
   */
  public static final int PM_NOSECURITY = -1;
  public static final int PM_UPLSECURITY = 0;
  public static final int PM_INVOCATION = 1;

  /**
   * Each PL_ value is its own bit, so they can be combined: PL_PRINT | PL_COPY is 3, and all four
   * together are 15, which fits in a byte.
   */
  public static final byte PL_PRINT = 1;
  public static final byte PL_COPY = 2;
  public static final byte PL_EDIT = 4;
  public static final byte PL_ANNOTATE = 8;

  private String uplUser = "PDFOWNR";

  /**
   * Null until setPdfPassword is called.
   */
  private String pdfPassword = null;

  private int protectionModel = PM_NOSECURITY;
  /**
   * Zero means no PL_ flag is set.
   */
  private byte protectionLevel = (byte)0;

    /**
     * Create a PdfSecurity without security.
     *
     */
    public PdfSecurity() {
      super();
    }

    /**
     * The level is set to PL_EDIT alone, whatever model is passed, even PM_NOSECURITY.
     */
    public PdfSecurity(int aModel) {
      protectionModel = aModel;
      protectionLevel = PL_EDIT;
    }

  /**
   * Get the user/group to supply UPL privileges for this run.
   * @return String (user/group).
   */
  public String getUplUser() {
    return uplUser;
  }

  /**
   * Set the UPL User/Group that will be used to distiguish UPL for the PDF for this run.
   * @param newUplUser
   */
  public void setUplUser(String newUplUser) {
    uplUser = newUplUser;
  }

  /**
   * Set the password that is used when the PDF file is created to support opening
   * the document/file.
   * @param password
   */
  public void setPdfPassword(String password){
    pdfPassword = password;
  }

  /**
   * Get the password used to open the PDF file (if any).
   * @return String (user password assigned and required to allow opening this PDF file).
   */
  public String getPdfPassword(){
    return pdfPassword;
  }

  /**
   * Get the type of protection assigned for this PDF file.
   * @return an int (the type of protection that this PDF file has (model).
   */
  public int getProtectionModel() {
    return protectionModel;
  }

  /**
   * Set the protection model to another model (e.g. PdfSecurity.PM_NOSECURITY)
   * @param protectionModel
   */
  public void setProtectionModel(int protectionModel) {
    this.protectionModel = protectionModel;
  }

  /**
   * Get the Current protection level (e.g. Is printing allowed?).
   * The levels are the PL_ flags:
   *
   * PRINT
   * COPY
   * EDIT
   * ANNOTATE
   *
   * @return byte (value representing the protection level).
   */
  public byte getProtectionLevel() {
    return protectionLevel;
  }

  /**
   * Set the type of protection that this PDF file will have.
   * @param protectionLevel
   */
  public void setProtectionLevel(byte protectionLevel) {
    this.protectionLevel = protectionLevel;
  }
}
