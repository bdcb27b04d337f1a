package com.syvitix.tdxcfg;

import java.util.ArrayList;

/** A group of servers of one kind (taapi.xml's cluster): its hosts and which one to use first. */
public class tdxTaapiCluster {

	/** One server of the cluster. */
	public class tdxTaapiHost {
		public String mstrID = "";
		public String mstrName = "";
		public String mstrAddr = "";
		public String mstrPort = "";
	}

	public String mstrID = "";
	public String mstrName = "";
	public String mstrDefHost = "";
	/** The hosts share the load instead of the default host being used first. */
	public boolean mbBalance = false;
	public ArrayList<tdxTaapiHost> mHostList = new ArrayList<tdxTaapiHost>();

	/** Adds an empty host to the cluster and returns it to be filled. */
	public tdxTaapiHost GetNewTaapiHost() {
		tdxTaapiHost host = new tdxTaapiHost();
		mHostList.add(host);
		return host;
	}
}
