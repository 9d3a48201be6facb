/*
 * Models a fee-detail report response as a serializable envelope: a message string, an integer
 * status and a list of ResultBean rows. Each row is a flat set of fee, customer, organization,
 * audit and user fields. All members are plain stored values with getters and setters; nothing is
 * computed, validated or linked between rows. Field names start with a capital letter while the
 * accessors use camel-case names, so code that binds by field name and code that binds by bean
 * property see different spellings.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;
import java.util.List;

public class GsonFeesDetailReportBean implements Serializable {
  /**
   * Java serialization compares this value when reading an object back. Changing it makes
   * instances serialized under the old value fail to deserialize with InvalidClassException.
   */
  private static final long serialVersionUID = 1L;
  /**
   * Field names keep their capitals exactly. Renaming one changes what any field-name-based
   * mapping looks for, even though the accessor names stay the same.
   */
  private String Message;
  /**
   * Status defaults to 0, and Message and Result default to null. An envelope whose values were
   * never set therefore looks like status 0 with no rows.
   */
  private int Status;
  private List<ResultBean> Result;

  public String getMessage() {
      return Message;
  }

  public void setMessage(String message) {
      // Java is case-sensitive, so the parameter message does not hide the field Message. Renaming
      // the parameter to Message would turn this into a self-assignment and leave the field
      // unchanged.
      Message = message;
  }

  public int getStatus() {
      return Status;
  }

  public void setStatus(int status) {
      Status = status;
  }

  public List<ResultBean> getResult() {
      return Result;
  }

  /**
   * Keeps the list reference as given, without copying. A null list is stored as null, so callers
   * should check getResult before iterating.
   */
  public void setResult(List<ResultBean> result) {
      Result = result;
  }

  /**
   * This is a static nested class, so rows hold no reference to an enclosing envelope and can be
   * created or serialized on their own. It needs its own serialVersionUID because each
   * Serializable class is versioned separately.
   */
  public static class ResultBean implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Until set, int IDs and codes in a row default to 0, strings to null and money fields to
         * 0.0.
         */
        private int AccountOrganization;
        private String AccountOrganizationCode;
        private String AccountOrganizationName;
        private String Address;
        private String BrandName;
        private int BusinessFeeID;
        private String BusinessFunction;
        private String BusinessFunctionName;
        private String CheckRemarks;
        /**
         * Timestamps such as CheckTime, CreateTime and UpdateTime are strings; no date format is
         * parsed or enforced.
         */
        private String CheckTime;
        private int CheckUser;
        private String CheckUserName;
        /**
         * ConfirmFeeSum, FeeSum, PaySum and ReceivablesSum are independent doubles, and the class
         * does not check that they add up. Binary doubles make 0.1 + 0.2 come out as
         * 0.30000000000000004, so totals may need rounding.
         */
        private double ConfirmFeeSum;
        private String CreateTime;
        private int CreateUserID;
        private String CreateUserName;
        private String CustomerCode;
        private String CustomerName;
        private int FeeAuditFlag;
        private String FeeCategoryItemName;
        /**
         * Several concepts are kept twice, as an int code and a display name, for example
         * FeeDirection and FeeDirectionName. Each setter updates only its own field, so the pair
         * can disagree if only one is set.
         */
        private int FeeDirection;
        private String FeeDirectionName;
        private int FeeItemID;
        private String FeeItemName;
        /**
         * FeeNo and ReversedFeeNo are separate strings. Nothing here looks up or checks the value
         * held in ReversedFeeNo.
         */
        private String FeeNo;
        private int FeePayFlag;
        private String FeePayName;
        private double FeeSum;
        private int InvoiceID;
        private String InvoiceNo;
        private String KindName;
        private int ObjectID;
        private String ObjectName;
        private int ObjectType;
        private String ObjectTypeName;
        private int OrganizationID;
        private String OrganizationName;
        private double PaySum;
        private int PrintTimes;
        private int ReceivablesFlag;
        private String ReceivablesName;
        private double ReceivablesSum;
        private String Remarks;
        private String ReversedFeeNo;
        private int Salesman;
        private int Sel;
        private String SeriesName;
        private int SortNo;
        private String StaffName;
        /**
         * This Status belongs to each row and is distinct from the envelope's Status field;
         * setting one never changes the other.
         */
        private int Status;
        private String StatusName;
        private int StepNo;
        private String Suggestion;
        private int ToFinanceFlag;
        private String UpdateTime;
        private int UpdateUserID;
        private String UpdateUserName;
        private int ValueFlag;

        /**
         * Row accessors follow the envelope's pattern. Each setter assigns a capitalized field
         * from a lowercase parameter and relies on case sensitivity to tell them apart.
         */
        public String getRemarks() {
            return Remarks;
        }

        public void setRemarks(String remarks) {
            Remarks = remarks;
        }

        public String getSeriesName() {
            return SeriesName;
        }

        public void setSeriesName(String seriesName) {
            SeriesName = seriesName;
        }

        public String getKindName() {
            return KindName;
        }

        public void setKindName(String kindName) {
            KindName = kindName;
        }

        public String getBrandName() {
            return BrandName;
        }

        public void setBrandName(String brandName) {
            BrandName = brandName;
        }

        public String getReversedFeeNo() {
            return ReversedFeeNo;
        }

        public void setReversedFeeNo(String reversedFeeNo) {
            ReversedFeeNo = reversedFeeNo;
        }

        public int getAccountOrganization() {
            return AccountOrganization;
        }

        public void setAccountOrganization(int accountOrganization) {
            AccountOrganization = accountOrganization;
        }

        public String getAccountOrganizationCode() {
            return AccountOrganizationCode;
        }

        public void setAccountOrganizationCode(String accountOrganizationCode) {
            AccountOrganizationCode = accountOrganizationCode;
        }

        public String getAccountOrganizationName() {
            return AccountOrganizationName;
        }

        public void setAccountOrganizationName(String accountOrganizationName) {
            AccountOrganizationName = accountOrganizationName;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String address) {
            Address = address;
        }

        public int getBusinessFeeID() {
            return BusinessFeeID;
        }

        public void setBusinessFeeID(int businessFeeID) {
            BusinessFeeID = businessFeeID;
        }

        public String getBusinessFunction() {
            return BusinessFunction;
        }

        public void setBusinessFunction(String businessFunction) {
            BusinessFunction = businessFunction;
        }

        public String getBusinessFunctionName() {
            return BusinessFunctionName;
        }

        public void setBusinessFunctionName(String businessFunctionName) {
            BusinessFunctionName = businessFunctionName;
        }

        public String getCheckRemarks() {
            return CheckRemarks;
        }

        public void setCheckRemarks(String checkRemarks) {
            CheckRemarks = checkRemarks;
        }

        public String getCheckTime() {
            return CheckTime;
        }

        public void setCheckTime(String checkTime) {
            CheckTime = checkTime;
        }

        public int getCheckUser() {
            return CheckUser;
        }

        public void setCheckUser(int checkUser) {
            CheckUser = checkUser;
        }

        public String getCheckUserName() {
            return CheckUserName;
        }

        public void setCheckUserName(String checkUserName) {
            CheckUserName = checkUserName;
        }

        /**
         * Returns the stored double with no rounding, so formatting for display is up to the
         * caller.
         */
        public double getConfirmFeeSum() {
            return ConfirmFeeSum;
        }

        public void setConfirmFeeSum(double confirmFeeSum) {
            ConfirmFeeSum = confirmFeeSum;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String createTime) {
            CreateTime = createTime;
        }

        public int getCreateUserID() {
            return CreateUserID;
        }

        public void setCreateUserID(int createUserID) {
            CreateUserID = createUserID;
        }

        public String getCreateUserName() {
            return CreateUserName;
        }

        public void setCreateUserName(String createUserName) {
            CreateUserName = createUserName;
        }

        public String getCustomerCode() {
            return CustomerCode;
        }

        public void setCustomerCode(String customerCode) {
            CustomerCode = customerCode;
        }

        public String getCustomerName() {
            return CustomerName;
        }

        public void setCustomerName(String customerName) {
            CustomerName = customerName;
        }

        public int getFeeAuditFlag() {
            return FeeAuditFlag;
        }

        /**
         * Stores any int. No range of flag values is checked, so unexpected codes pass through
         * unchanged.
         */
        public void setFeeAuditFlag(int feeAuditFlag) {
            FeeAuditFlag = feeAuditFlag;
        }

        public String getFeeCategoryItemName() {
            return FeeCategoryItemName;
        }

        public void setFeeCategoryItemName(String feeCategoryItemName) {
            FeeCategoryItemName = feeCategoryItemName;
        }

        public int getFeeDirection() {
            return FeeDirection;
        }

        public void setFeeDirection(int feeDirection) {
            FeeDirection = feeDirection;
        }

        public String getFeeDirectionName() {
            return FeeDirectionName;
        }

        public void setFeeDirectionName(String feeDirectionName) {
            FeeDirectionName = feeDirectionName;
        }

        public int getFeeItemID() {
            return FeeItemID;
        }

        public void setFeeItemID(int feeItemID) {
            FeeItemID = feeItemID;
        }

        public String getFeeItemName() {
            return FeeItemName;
        }

        public void setFeeItemName(String feeItemName) {
            FeeItemName = feeItemName;
        }

        public String getFeeNo() {
            return FeeNo;
        }

        public void setFeeNo(String feeNo) {
            FeeNo = feeNo;
        }

        public int getFeePayFlag() {
            return FeePayFlag;
        }

        public void setFeePayFlag(int feePayFlag) {
            FeePayFlag = feePayFlag;
        }

        public String getFeePayName() {
            return FeePayName;
        }

        public void setFeePayName(String feePayName) {
            FeePayName = feePayName;
        }

        public double getFeeSum() {
            return FeeSum;
        }

        public void setFeeSum(double feeSum) {
            FeeSum = feeSum;
        }

        public int getInvoiceID() {
            return InvoiceID;
        }

        public void setInvoiceID(int invoiceID) {
            InvoiceID = invoiceID;
        }

        public String getInvoiceNo() {
            return InvoiceNo;
        }

        /**
         * InvoiceNo and InvoiceID are set independently. An InvoiceID of 0 may simply mean it was
         * never set.
         */
        public void setInvoiceNo(String invoiceNo) {
            InvoiceNo = invoiceNo;
        }

        public int getObjectID() {
            return ObjectID;
        }

        public void setObjectID(int objectID) {
            ObjectID = objectID;
        }

        public String getObjectName() {
            return ObjectName;
        }

        public void setObjectName(String objectName) {
            ObjectName = objectName;
        }

        public int getObjectType() {
            return ObjectType;
        }

        /**
         * ObjectType, ObjectID and ObjectName form another code and name group, stored separately
         * with no lookup between them.
         */
        public void setObjectType(int objectType) {
            ObjectType = objectType;
        }

        public String getObjectTypeName() {
            return ObjectTypeName;
        }

        public void setObjectTypeName(String objectTypeName) {
            ObjectTypeName = objectTypeName;
        }

        public int getOrganizationID() {
            return OrganizationID;
        }

        public void setOrganizationID(int organizationID) {
            OrganizationID = organizationID;
        }

        public String getOrganizationName() {
            return OrganizationName;
        }

        public void setOrganizationName(String organizationName) {
            OrganizationName = organizationName;
        }

        public double getPaySum() {
            return PaySum;
        }

        public void setPaySum(double paySum) {
            PaySum = paySum;
        }

        /**
         * PrintTimes is only a stored count. Nothing here increments it, so it changes only
         * through this setter.
         */
        public int getPrintTimes() {
            return PrintTimes;
        }

        public void setPrintTimes(int printTimes) {
            PrintTimes = printTimes;
        }

        public int getReceivablesFlag() {
            return ReceivablesFlag;
        }

        public void setReceivablesFlag(int receivablesFlag) {
            ReceivablesFlag = receivablesFlag;
        }

        public String getReceivablesName() {
            return ReceivablesName;
        }

        public void setReceivablesName(String receivablesName) {
            ReceivablesName = receivablesName;
        }

        public double getReceivablesSum() {
            return ReceivablesSum;
        }

        /**
         * Setting ReceivablesSum leaves FeeSum, PaySum and ConfirmFeeSum as they were. For
         * example, FeeSum 100.0 and PaySum 40.0 do not make this 60.0 unless the caller sets it.
         */
        public void setReceivablesSum(double receivablesSum) {
            ReceivablesSum = receivablesSum;
        }

        public int getSalesman() {
            return Salesman;
        }

        public void setSalesman(int salesman) {
            Salesman = salesman;
        }

        public int getSel() {
            return Sel;
        }

        public void setSel(int sel) {
            Sel = sel;
        }

        public int getSortNo() {
            return SortNo;
        }

        public void setSortNo(int sortNo) {
            SortNo = sortNo;
        }

        public String getStaffName() {
            return StaffName;
        }

        public void setStaffName(String staffName) {
            StaffName = staffName;
        }

        public int getStatus() {
            return Status;
        }

        /**
         * Sets the row's Status, not the envelope's. From inside this static nested class, the
         * outer instance field is not reachable.
         */
        public void setStatus(int status) {
            Status = status;
        }

        public String getStatusName() {
            return StatusName;
        }

        public void setStatusName(String statusName) {
            StatusName = statusName;
        }

        public int getStepNo() {
            return StepNo;
        }

        /**
         * StepNo and SortNo are plain ints. Rows are not sorted by either within Result, which
         * keeps the order its list was built in.
         */
        public void setStepNo(int stepNo) {
            StepNo = stepNo;
        }

        public String getSuggestion() {
            return Suggestion;
        }

        public void setSuggestion(String suggestion) {
            Suggestion = suggestion;
        }

        public int getToFinanceFlag() {
            return ToFinanceFlag;
        }

        public void setToFinanceFlag(int toFinanceFlag) {
            ToFinanceFlag = toFinanceFlag;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String updateTime) {
            UpdateTime = updateTime;
        }

        public int getUpdateUserID() {
            return UpdateUserID;
        }

        public void setUpdateUserID(int updateUserID) {
            UpdateUserID = updateUserID;
        }

        public String getUpdateUserName() {
            return UpdateUserName;
        }

        public void setUpdateUserName(String updateUserName) {
            UpdateUserName = updateUserName;
        }

        public int getValueFlag() {
            return ValueFlag;
        }

        /**
         * Like every row setter, this stores the value with no validation and no side effects.
         */
        public void setValueFlag(int valueFlag) {
            ValueFlag = valueFlag;
        }
    }
}
