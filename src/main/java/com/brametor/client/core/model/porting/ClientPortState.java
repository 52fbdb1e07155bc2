package com.brametor.client.core.model.porting;

import com.brametor.services.api.subscriber.SubscriberModel.PortRecord.PortState;

import java.util.HashMap;
import java.util.Map;

public enum ClientPortState
{
   Active(PortState.Active), Completed(PortState.Completed), Error(PortState.Error),
   Created(PortState.Created), Unknown(PortState.Unknown);

   /**
    * Filled once from values() when the class loads. Each constant needs a distinct PortState, or
    * a later constant overwrites an earlier one and the earlier one can no longer be reached from
    * the server value.
    */
   private static final Map<PortState, ClientPortState> SERVER_CLIENT_MAP = new HashMap<PortState, ClientPortState>();
   static
   {
      for (ClientPortState clientPortState : ClientPortState.values())
      {
         SERVER_CLIENT_MAP.put(clientPortState.serverValue, clientPortState);
      }
   }
   
   private PortState serverValue;
   
   private ClientPortState(PortState serverValue)
   {
      this.serverValue = serverValue;
   }

   /**
    * Returns the {@link ClientPortState} for the server model.
    * 
    * @param serverValue
    *           The data source
    * @return The associated {@link ClientPortState}
    * @throws IllegalArgumentException
    *            When the server has the value but the client does not have an equivalent
    */
   public static ClientPortState fromServerModel(PortState serverValue) throws IllegalArgumentException
   {
      if (serverValue == null)
      {
         return null;
      }
      ClientPortState result = SERVER_CLIENT_MAP.get(serverValue);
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
   public PortState toServerModel()
   {
      return serverValue;
   }

}
