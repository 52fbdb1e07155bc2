package com.brametor.client.core.model.porting;

import com.brametor.services.api.subscriber.SubscriberModel.PortRecord.PortStep;

import java.util.HashMap;
import java.util.Map;

public enum ClientPortStep
{
   Deactivate(PortStep.Deactivate), Activate(PortStep.Activate), Init(PortStep.Init), 
   Finish(PortStep.Finish), Provision(PortStep.Provision), UnknownStep(PortStep.UnknownStep);

   /**
    * Filled once from values() when the class loads. Each constant needs a distinct PortStep, or a
    * later constant overwrites an earlier one and the earlier one can no longer be reached from
    * the server value.
    */
   private static final Map<PortStep, ClientPortStep> SERVER_CLIENT_MAP = new HashMap<PortStep, ClientPortStep>();
   static
   {
      for (ClientPortStep clientPortStep : ClientPortStep.values())
      {
         SERVER_CLIENT_MAP.put(clientPortStep.serverValue, clientPortStep);
      }
   }
   
   private PortStep serverValue;
   
   private ClientPortStep(PortStep serverValue)
   {
      this.serverValue = serverValue;
   }

   /**
    * Returns the {@link ClientPortStep} for the server model.
    * 
    * @param serverValue
    *           The data source
    * @return The associated {@link ClientPortStep}
    * @throws IllegalArgumentException
    *            When the server has the value but the client does not have an equivalent
    */
   public static ClientPortStep fromServerModel(PortStep serverValue) throws IllegalArgumentException
   {
      if (serverValue == null)
      {
         return null;
      }
      ClientPortStep result = SERVER_CLIENT_MAP.get(serverValue);
      if (result == null)
      {
         throw new IllegalArgumentException(serverValue + " does not have a client equivalent");
      }

      return result;
   }

   /**
    * Convenience method to return the value used in the server model
    * 
    * @return The server value associated with this value
    */
   public PortStep toServerModel()
   {
      return serverValue;
   }

}
