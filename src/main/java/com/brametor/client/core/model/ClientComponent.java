package com.brametor.client.core.model;

import com.brametor.client.core.persistence.PersistableContext;
import com.brametor.services.api.partner.PartnerModel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Wraps a PartnerModel.Component. The filters and control policies are wrapped once, at
 * construction, into unmodifiable lists.
 */
public class ClientComponent extends ClientBaseMessage<PartnerModel.Component> {

    List<ClientFilter> clientFilters;
    List<ClientControlPolicy> clientControlPolicies;

	/**
	 * Constructor to create the Message from a byte array
	 * @param serializedMessage
	 * @param context
	 *
	 * @throws IOException
	 *             The exception
	 */
	public ClientComponent(byte[] serializedMessage, PersistableContext context) throws IOException {
		super(serializedMessage, context);
		initializeInternal();
	}

	/**
	 * Gets the model object from byte array
	 *
	 * @throws IOException
	 *             The exception
	 */
	@Override
	public PartnerModel.Component parseMessage() throws IOException {
		return PartnerModel.Component.parseDelimitedFrom(new ByteArrayInputStream(serializedMessage));
	}

	/**
	 * Creates a Message from a Component object
	 * @param component
	 *            The component
	 *
	 * @throws IOException
	 *             The exception
	 */
	public ClientComponent(PartnerModel.Component component) throws IOException {
		super(component);
		this.wrappedMessage = component;
		initializeInternal();
		initializeSerializedMesssage();
	}

	public ClientComponent(Builder builder) throws IOException {
		this(builder.baseBuilder.build());

        // When the builder holds its own list, replaces the control policies that initializeInternal
        // wrapped from the built message with an unmodifiable copy of the builder's list. From then
        // on getControlPoliciesList reflects the builder, not the message.
        if (builder.clientControlPolicies != null) {
            this.clientControlPolicies = Collections.unmodifiableList(new ArrayList<ClientControlPolicy>(builder.clientControlPolicies));
        }
    }

	/**
	 * Reads wrappedMessage, so it must run only after that field is assigned. An empty repeated
	 * field gives an empty list, never null.
	 */
	private void initializeInternal() throws IOException {

        clientFilters = new ArrayList<ClientFilter>();
        for (PartnerModel.Filter filter : wrappedMessage.getFiltersList()) {
            clientFilters.add(new ClientFilter(filter));
        }
        clientFilters = Collections.unmodifiableList(clientFilters);

        clientControlPolicies = new ArrayList<ClientControlPolicy>();
        for (PartnerModel.ControlPolicy controlPolicy : wrappedMessage.getControlPoliciesList()) {
            clientControlPolicies.add(new ClientControlPolicy(controlPolicy));
        }
        clientControlPolicies = Collections.unmodifiableList(clientControlPolicies);
	}

	/**
	 * Get the component id
	 *
	 * @return The id
	 */
	public String getId() {
		if (wrappedMessage.hasId()) {
			return wrappedMessage.getId();
		} else {
			return null;
		}
	}

	/**
	 * Get the partner id
	 *
	 * @return The partner id
	 */
	public String getPartnerId() {
		if (wrappedMessage.hasPartnerId()) {
			return wrappedMessage.getPartnerId();
		} else {
			return null;
		}
	}

	/**
	 * Get the last updated by
	 *
	 * @return The last updated by
	 */
	public String getLastUpdateBy() {
		if (wrappedMessage.hasLastUpdateBy()) {
			return wrappedMessage.getLastUpdateBy();
		} else {
			return null;
		}
	}

	/**
	 * Get the service policy id
	 *
	 * @return The service policy id
	 */
	public String getServicePolicyId() {
		if (wrappedMessage.hasServicePolicyId()) {
			return wrappedMessage.getServicePolicyId();
		} else {
			return null;
		}
	}

	/**
	 * Get the component name
	 *
	 * @return The component name
	 */
	public String getName() {
		if (wrappedMessage.hasName()) {
			return wrappedMessage.getName();
		} else {
			return null;
		}
	}

	/**
	 * @return the priority
	 */
	public Integer getPriority() {
		if (wrappedMessage.hasPriority()) {
			return wrappedMessage.getPriority();
		} else {
			return null;
		}
	}

	/**
	 * Get the filters
	 *
	 * @return The list of filters
	 */
	public List<ClientFilter> getFiltersList() {
        return clientFilters;
	}

	/**
	 * Gets the control policies
	 * @return
	 */
	public List<ClientControlPolicy> getControlPoliciesList() {
        return clientControlPolicies;
	}

	/**
	 * Get the AVA policy id list, or an empty list if there is none
	 */
	public List<String> getAvaPolicyIdList() {
		if (wrappedMessage.getAvaPolicyIdList() != null){
			return wrappedMessage.getAvaPolicyIdList();
		}
		return new ArrayList<String>();
	}
	public static class Builder {

        private PartnerModel.Component.Builder baseBuilder;
        private List<ClientControlPolicy> clientControlPolicies;

		public Builder() {
			clientControlPolicies = new ArrayList<>();
			baseBuilder = PartnerModel.Component.newBuilder();
		}

		/**
		 * Edits the given protobuf builder itself rather than a copy. Unless setControlPolicies
		 * is called, the control policies are wrapped from the built message.
		 */
		public Builder(PartnerModel.Component.Builder baseBuilder) {
		    clientControlPolicies = null;
			this.baseBuilder = baseBuilder;
		}

		/**
		 * A null name is passed straight to the protobuf builder, which throws
		 * NullPointerException.
		 */
		public Builder setName(String name) {
			baseBuilder.setName(name);
			return this;
		}

		public Builder setPriority(Integer priority) {
			if (priority == null) {
				baseBuilder.clearPriority();
			} else {
				baseBuilder.setPriority(priority);
			}
			return this;
		}

		public Builder setId(String id) {
			baseBuilder.setId(id);
			return this;
		}

		public Builder setPartnerId(String partnerId) {
			baseBuilder.setPartnerId(partnerId);
			return this;
		}

		public Builder setLastUpdatedBy(String lastUpdatedBy) {
		    // Null clears the field, so getLastUpdateBy later returns null, and the protobuf
		    // setter is never handed a null.
		    if (lastUpdatedBy == null) {
                baseBuilder.clearLastUpdateBy();
            } else {
                baseBuilder.setLastUpdateBy(lastUpdatedBy);
            }

			return this;
		}

		public Builder setServicePolicyId(String servicePolicyId) {
		    if (servicePolicyId == null) {
                baseBuilder.clearServicePolicyId();
            } else {
                baseBuilder.setServicePolicyId(servicePolicyId);
            }

			return this;
		}

		public Builder setControlPolicies(Collection<ClientControlPolicy> clientControlPolicies) {
			// The wrapper list and the protobuf list are replaced together so the two stay in
			// step. A null collection throws here.
			this.clientControlPolicies = new ArrayList<ClientControlPolicy>(clientControlPolicies);

			List<PartnerModel.ControlPolicy> controlPolicies = new ArrayList<>();

			for (ClientControlPolicy clientControlPolicy : clientControlPolicies) {
                controlPolicies.add(clientControlPolicy.getWrappedMessage());
            }
			// Clearing first makes this a replacement, not an append.
			baseBuilder.clearControlPolicies();
			baseBuilder.addAllControlPolicies(controlPolicies);

			return this;
		}

		public Builder setFiltersList(Collection<ClientFilter> filtersList) {
			// Always replaces the filters, and null leaves none. Filter wrappers are not kept
			// here; they are rebuilt from the message when the component is built.
			baseBuilder.clearFilters();
			if(filtersList != null) {
                for (ClientFilter filter : filtersList) {
                    baseBuilder.addFilters(filter.getWrappedMessage());
                }
            }

			return this;
		}

        public ClientComponent build() {
            // An IOException is printed and null is returned, so callers must check the result.
            try {
                return new ClientComponent(this);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

}
