/*
 * Collects purchase options for one order item through chained setters, and build turns them into
 * name/value OrderItemAttribute entries. Each optional value that is set becomes one attribute,
 * and the plan-purchase extension is serialized to bytes and Base64 encoded. Transfer settings add
 * a recipient attribute plus a money product override type, chosen from the transfer type and the
 * recipient type. build only reads the fields, so it can be called again after more setters.
 */
package com.brametor.client.core.op.model;

import com.lanvelia.op.api.schema.OrderItemAttribute;
import com.brametor.services.api.subscriber.SubscriptionModel;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.net.util.Base64;

public class ClientOrderItemAttributes implements Serializable
{
    private static final String PURCHASE_ALLOWANCES_KEY = "allowances";
    private SubscriptionModel.PlanPurchaseExt planPurchaseExt;

    public static final String PURCHASE_TRANSFER_ASSIGNED = "Assigned";
    public static final String PURCHASE_TRANSFER_GIFTED = "Gifted";
    private static final String PURCHASE_TRANSFER_TYPE_KEY = "transfer_type";
    
    
    private static final String PURCHASE_MONEY_PRODUCT_OVERRIDE_TYPE = "money_product_override_type";
    public static final String PURCHASE_MONEY_PRODUCT_OVERRIDE_TYPE_TRANSFERABLE = "transferable";
    private static final String PURCHASE_MONEY_PRODUCT_OVERRIDE_TYPE_GIFTABLE = "giftable";
    
    public static final String PURCHASE_TRANSFER_RECIPIENT_TYPE_ACCOUNT = "TransferToAccount";
    public static final String PURCHASE_TRANSFER_RECIPIENT_TYPE_SUBSCRIBER= "TransferToSubscriber";
    
    private static final String PURCHASE_RECEPIENT_MDN_KEY = "recipient_mdn";
    private static final String PURCHASE_RECEPIENT_SNID_KEY = "recipient_snid";
    
    private static final String PURCHASE_RECEIVER_KEY = "receiver";
    /**
     * build compares this against "Assigned" and "transferable". Other values are still sent as a
     * transfer_type attribute but add no recipient entries.
     */
    private String transferType;
    
    /**
     * Consulted only when the transfer type is "Assigned".
     */
    private String recipientType;
    private String recipient;

    private Boolean autoRenew;
    
    private static final String PURCHASE_USER_RENEW_KEY = "userRenew";
    

    
    public ClientOrderItemAttributes()
    {
        
    }

    public SubscriptionModel.PlanPurchaseExt getPlanPurchaseExt()
    {
        return planPurchaseExt;
    }

    public ClientOrderItemAttributes setPlanPurchaseExt(SubscriptionModel.PlanPurchaseExt planPurchaseExt)
    {
        this.planPurchaseExt = planPurchaseExt;
        
        return this;
    }

    /**
     * Sent unchanged under the receiver key when non-null.
     */
    private String receiver;
     
    public ClientOrderItemAttributes setReceiver(String receiver)
    {
        this.receiver = receiver;
        
        return this;
    }
    
    public ClientOrderItemAttributes setTransferType(String transferType)
    {
        this.transferType = transferType;
        
        return this;
    }

    public ClientOrderItemAttributes setRecipientType(String recipientType)
    {
        this.recipientType = recipientType;
        
        return this;
    }

    public ClientOrderItemAttributes setRecipient(String recipient)
    {
        this.recipient = recipient;
        
        return this;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot be placed in a setter chain.
     */
    public void setAutoRenew(Boolean value)
    {
        this.autoRenew = value;
    }

    public List<OrderItemAttribute> build()
    {
        // Entries are added in this order: allowances, receiver, transfer_type, userRenew, then
        // any recipient pair.
        List<OrderItemAttribute> attributes = new LinkedList<OrderItemAttribute>();
        
        byte[] extension = null;
        if(planPurchaseExt == null){
        	extension = null;
        } else {
        	extension = planPurchaseExt.toByteArray();	
        }
        // Added only when an extension object is set; its serialized bytes become a Base64 string
        // value.
        if (extension != null)
        {
            OrderItemAttribute ext = new OrderItemAttribute();
            ext.setName(PURCHASE_ALLOWANCES_KEY);
            ext.setValue(new String(Base64.encodeBase64(extension)));
            attributes.add(ext);
        }
        

        if (receiver != null)
        {
            OrderItemAttribute receiverAttribute = new OrderItemAttribute();
            receiverAttribute.setName(PURCHASE_RECEIVER_KEY);
            receiverAttribute.setValue(receiver);
            attributes.add(receiverAttribute);
        }

        if (transferType != null)
        {
            OrderItemAttribute transferTypeAttribute = new OrderItemAttribute();
            transferTypeAttribute.setName(PURCHASE_TRANSFER_TYPE_KEY);
            transferTypeAttribute.setValue(transferType);
            attributes.add(transferTypeAttribute);
        }
        
        if (autoRenew != null)
        {
            OrderItemAttribute autoRenewAttribute = new OrderItemAttribute();
            autoRenewAttribute.setName(PURCHASE_USER_RENEW_KEY);
            // Boolean.toString writes "true" or "false".
            autoRenewAttribute.setValue(Boolean.toString(autoRenew));
            attributes.add(autoRenewAttribute);            
        }
        
        // All three parts are needed. An assigned transfer with no recipient type or no recipient
        // adds no recipient attributes and does not throw. Example: "Assigned",
        // "TransferToAccount" and recipient "R" yield transfer_type=Assigned, recipient_mdn=R,
        // money_product_override_type=giftable.
        if (StringUtils.equals(transferType, PURCHASE_TRANSFER_ASSIGNED) &&  recipientType != null && recipient != null)
        {
            /*
             * Account recipient: recipient_mdn and a giftable override type
             */            
            if (StringUtils.equals(recipientType,PURCHASE_TRANSFER_RECIPIENT_TYPE_ACCOUNT))
            {
                // Account recipients are sent as recipient_mdn together with the giftable override
                // type. The method returns here, so the transferable step below is skipped.
                OrderItemAttribute overrideTypeAttribute = new OrderItemAttribute();
                overrideTypeAttribute.setName(PURCHASE_RECEPIENT_MDN_KEY);
                overrideTypeAttribute.setValue(recipient);
                attributes.add(overrideTypeAttribute);
                
                OrderItemAttribute recepientMDNAttribute = new OrderItemAttribute();
                recepientMDNAttribute.setName(PURCHASE_MONEY_PRODUCT_OVERRIDE_TYPE);
                recepientMDNAttribute.setValue(PURCHASE_MONEY_PRODUCT_OVERRIDE_TYPE_GIFTABLE);
                attributes.add(recepientMDNAttribute);
                
                return attributes;
            }
            
            /*
             * Subscriber recipient: recipient_snid and a transferable override type
             */            
            if (StringUtils.equals(recipientType,PURCHASE_TRANSFER_RECIPIENT_TYPE_SUBSCRIBER))
            {
                // Subscriber recipients are sent as recipient_snid together with the transferable
                // override type.
                OrderItemAttribute overrideTypeAttribute = new OrderItemAttribute();
                overrideTypeAttribute.setName(PURCHASE_RECEPIENT_SNID_KEY);
                overrideTypeAttribute.setValue(recipient);
                attributes.add(overrideTypeAttribute);
                
                OrderItemAttribute recepientSNIDAttribute = new OrderItemAttribute();
                recepientSNIDAttribute.setName(PURCHASE_MONEY_PRODUCT_OVERRIDE_TYPE);
                recepientSNIDAttribute.setValue(PURCHASE_MONEY_PRODUCT_OVERRIDE_TYPE_TRANSFERABLE);
                attributes.add(recepientSNIDAttribute);
                return attributes;
            }
            
            // Reached for any recipient type other than the two constants, and aborts the whole
            // build.
            throw new RuntimeException("Unsupported recipient type " + recipientType + " with value " + recipient + " for adding item");
        }

        // This transfer type needs only a recipient. recipientType is ignored, and the recipient
        // is always sent as recipient_snid. Example: "transferable" with recipient "R" adds
        // recipient_snid=R and money_product_override_type=transferable after transfer_type.
        if (StringUtils.equals(transferType, PURCHASE_MONEY_PRODUCT_OVERRIDE_TYPE_TRANSFERABLE) &&  recipient != null)
        {
            OrderItemAttribute recepientSNIDAttribute = new OrderItemAttribute();
            recepientSNIDAttribute.setName(PURCHASE_RECEPIENT_SNID_KEY);
            recepientSNIDAttribute.setValue(recipient);
            attributes.add(recepientSNIDAttribute);
            
            OrderItemAttribute recepientOverrideTypeAttribute = new OrderItemAttribute();
            recepientOverrideTypeAttribute.setName(PURCHASE_MONEY_PRODUCT_OVERRIDE_TYPE);
            recepientOverrideTypeAttribute.setValue(PURCHASE_MONEY_PRODUCT_OVERRIDE_TYPE_TRANSFERABLE);
            attributes.add(recepientOverrideTypeAttribute);      
        }
        
        return attributes;
    }

}
