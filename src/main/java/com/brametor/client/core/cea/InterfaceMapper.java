package com.brametor.client.core.cea;

import com.brametor.client.core.ana.ActiveNetworkInfo;
import com.brametor.client.core.ana.ConnectivityInfo;
import com.brametor.client.core.ana.NetworkCompoundKey;
import com.brametor.client.core.devinfo.DevInfoService;
import com.brametor.client.core.model.enums.ClientActiveNetwork;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

 /**
  * Gives each (network, APN) pair a small integer id and builds InterfaceInfo snapshots. All
  * unmanaged interfaces share umanagedInterfaceId.
  */
 public class InterfaceMapper {
    
    private static final Logger LOG = LoggerFactory.getLogger(InterfaceMapper.class);
    
    ConnectivityInfo connInfo;
    
    final int MAX_INTERFACE_MAP = 30;
    
    DevInfoService devInfo;
    
    private final int umanagedInterfaceId;
    
    Map<NetworkCompoundKey, Integer> map;
    
    Set<String> apns;

    Map<NetworkCompoundKey, Integer> apnEnumMap;
    
    InterfaceInfo lastInterfaceMap;
    
    public InterfaceMapper(DevInfoService devInfo){
        
        this.devInfo = devInfo;
        
        
        
        // The unmanaged id is 31 when a kernel version is reported, otherwise 5. It is also the
        // upper bound checked in generateApnEnumMap.
        if (devInfo.getKernelVersion() != null){
            umanagedInterfaceId = 31;
        } else {
            umanagedInterfaceId = 5;
        }
        LOG.debug("Unmanaged If id {}", umanagedInterfaceId);
        Map<NetworkCompoundKey, Integer> map = new HashMap<NetworkCompoundKey, Integer>();
        
        
        map.put(new NetworkCompoundKey(ClientActiveNetwork.CELLULAR_2G, null), 1);
        map.put(new NetworkCompoundKey(ClientActiveNetwork.CELLULAR_3G, null), 2);
        map.put(new NetworkCompoundKey(ClientActiveNetwork.CELLULAR_4G, null), 3);
        
        map.put(new NetworkCompoundKey(ClientActiveNetwork.WIFI, null), 4);
        
        this.map = map;
        
        apns = new HashSet<String>();
        apns.add(null);//add a single entry in case this device is not MultiAPN
        
        // apnEnumMap is still null here, so the enum map is built from empty.
        apnEnumMap = generateApnEnumMap(apns, this.apnEnumMap);
        
        // This must follow the enum map setup. connInfo is still null, so the first snapshot comes
        // from device info only.
        lastInterfaceMap = generateInterfaceMap();
    }
    
    public int getUmanagedInterfaceId(){
        return umanagedInterfaceId;
    }
    
    /**
     * Collects the APN of every active and inactive network, null included. It registers them,
     * then returns a fresh snapshot.
     */
    public synchronized InterfaceInfo updateConnectivityInfo(ConnectivityInfo conn){
        
        this.connInfo = conn;
        
        LOG.debug("New connectivity info");
        
        
        Set<String> apnList = new HashSet<String>();
        
        for (ActiveNetworkInfo act : connInfo.getActiveNetworks()){
            apnList.add(act.getApn());
        }
        
        for (ActiveNetworkInfo inact : connInfo.getInactiveNetworks()){
            apnList.add(inact.getApn());
        }
                
        updateApns(apnList);
        
        return generateInterfaceMap();
    }
    
    
    
    /** Update the current list of the APNs we have in our map
     * 
     * @param apnList
     * @return True if new APNs were found, false if none are new
     */
    public synchronized boolean updateApns(Set<String> apnList){
        
        // Devices without multi-APN support keep the initial null-APN keys, and the APN set never
        // grows.
        if (!devInfo.isMultiApnCapable()) {
            return false;
        }
        
        //have any new apns shown up?
        if (!apns.containsAll(apnList)){
            apns.addAll(apnList);
            
            Map<NetworkCompoundKey, Integer> newApnEnumMap = generateApnEnumMap(apns, apnEnumMap);
            
            // If the rebuild exceeds the id limit, the previous enum map stays in use. The new
            // APNs remain in the set, and true is still returned.
            if (newApnEnumMap == null){
                return true;
            }
            
            this.apnEnumMap = newApnEnumMap;
            
            return true;
        }
        
        return false;
    }
    
    /**
     * Extends a copy of the existing map, so ids already handed out never change and new keys take
     * the next numbers. Example: {2G/null=1, WIFI/null=2} with 4G possible and APNs {null,"a"}
     * adds 4G/null=3 and 4G/a=4. The order among new APNs follows HashSet iteration. Returns null
     * when the limit is exceeded.
     */
    private Map<NetworkCompoundKey, Integer> generateApnEnumMap(Set<String> apnlist, Map<NetworkCompoundKey, Integer> apnEnumMap){
        
        Map<NetworkCompoundKey, Integer> theMap;
        
        if (apnEnumMap != null){
            theMap = new HashMap<NetworkCompoundKey, Integer>(apnEnumMap);
        } else {
            theMap = new HashMap<NetworkCompoundKey, Integer>();
        }
        
        
        
        // This assumes existing ids run 1..n without gaps, so the next free id is n+1.
        int index = theMap.values().size() + 1;
        
        for (ClientActiveNetwork network : devInfo.getPossibleInterfaces()){
            
            // WIFI has single device, no APN
            if (network == ClientActiveNetwork.WIFI){
                if (!theMap.containsKey(new NetworkCompoundKey(network, null))){
                    theMap.put(new NetworkCompoundKey(network, null), index);
                    ++index;
                }
                continue;
            }
            
            for (String apn : apnlist){
                if (!theMap.containsKey(new NetworkCompoundKey(network, apn))){
                    theMap.put(new NetworkCompoundKey(network, apn), index);
                    ++index;
                 }
            }
            
        }
        
        //make sure we always have one wifi entry
        if (!theMap.containsKey(new NetworkCompoundKey(ClientActiveNetwork.WIFI, null))){
            theMap.put(new NetworkCompoundKey(ClientActiveNetwork.WIFI, null), index);
            ++index;
         }
    
        // index is one past the last id assigned. With limit 5, ids 1..4 pass (index 5), and a
        // fifth key gives index 6 and fails. This keeps managed ids below the unmanaged id.
        if (index > umanagedInterfaceId){
            LOG.error("FATAL: Too many APN in enumeration map {} {}", index, apnlist);
            return null;
        }
        
        LOG.debug("New APN enum list {}", theMap);
        
        return theMap;
        
        
    }
    
    /**
     * Falls back to the first name the device reports for this network type. That list is assumed
     * non-empty.
     */
    private String getIfaceName(ActiveNetworkInfo networkInfo){
        if (networkInfo.getIface() != null){
            return networkInfo.getIface();
        }
        return devInfo.getIfacesFromActive(networkInfo.getNetworkType()).get(0);
    }
    
    /**
     * A managed WIFI gets its single null-APN id; an unmanaged WIFI gets the unmanaged id. Other
     * networks need an interface name or are logged and skipped. Their id is looked up by (type,
     * APN) on multi-APN devices, else by (type, null). A missing key gives a null id.
     */
    private void addIfaceToMap(List<InterfaceInfoEntry> entries, ActiveNetworkInfo networkInfo){
        if (networkInfo.getNetworkType() == ClientActiveNetwork.WIFI){
        
            if (devInfo.getManagedInterfacesList().contains(ClientActiveNetwork.WIFI)){
                entries.add( new InterfaceInfoEntry(networkInfo.getNetworkType(), networkInfo.getApn(),
                        getIfaceName(networkInfo), apnEnumMap.get(new NetworkCompoundKey(ClientActiveNetwork.WIFI, null))));
            } else {
                entries.add( new InterfaceInfoEntry(networkInfo.getNetworkType(), networkInfo.getApn(),
                        getIfaceName(networkInfo), umanagedInterfaceId));
            }
            
        } else if (networkInfo.getIface() != null){
            LOG.debug("{} {} {}", entries, networkInfo, apnEnumMap);
            if (devInfo.isMultiApnCapable()){
                entries.add( new InterfaceInfoEntry(networkInfo.getNetworkType(), networkInfo.getApn(),
                    getIfaceName(networkInfo), apnEnumMap.get(new NetworkCompoundKey(networkInfo.getNetworkType(), networkInfo.getApn()))));
            } else {
                entries.add( new InterfaceInfoEntry(networkInfo.getNetworkType(), networkInfo.getApn(),
                        getIfaceName(networkInfo), apnEnumMap.get(new NetworkCompoundKey(networkInfo.getNetworkType(), null))));
            }
        } else {
            
            LOG.error("Could not find interface name for {}", networkInfo.getNetworkType());
        }
    }
    
    
    /**
     * Without connectivity info, the map is built from device info; otherwise from active, then
     * inactive networks, plus unmanaged names not yet seen. Finally, any managed interface names
     * still missing are added. done prevents the same name being added twice in the final pass.
     */
    public synchronized InterfaceInfo generateInterfaceMap(){
        
        List<InterfaceInfoEntry> entries = new ArrayList<>();
        Set<String> done = new HashSet<String>();
        if (connInfo == null){
            
            LOG.debug("No connection info, generate map from on dev info");
            
            
            for (ClientActiveNetwork device : devInfo.getManagedInterfacesList()){
                List<String> newIfaces = devInfo.getIfacesFromActive(device);
                if (newIfaces == null || newIfaces.size() == 0){
                    continue;
                }
                // Only the first name per managed device is taken here. The final loop adds the
                // rest.
                done.add(newIfaces.get(0));
                entries.add( new InterfaceInfoEntry(device, null, newIfaces.get(0), 
                        apnEnumMap.get(new NetworkCompoundKey(device, null))));
            }
            
            for (String devName : devInfo.getUnmanagedInterfaceNames()){                                   
                // In this branch, unmanaged names are added without consulting done.
                entries.add(new InterfaceInfoEntry(ClientActiveNetwork.UNKNOWN, null,
                        devName, umanagedInterfaceId));
            }
            
        } else {
            for (ActiveNetworkInfo active : connInfo.getActiveNetworks()){
                done.add(active.getNetworkType() == ClientActiveNetwork.WIFI ? getIfaceName(active) : active.getIface());
                addIfaceToMap(entries, active);
            }
            
            for (ActiveNetworkInfo inactive : connInfo.getInactiveNetworks()){
                done.add(inactive.getNetworkType() == ClientActiveNetwork.WIFI ? getIfaceName(inactive) : inactive.getIface());
                addIfaceToMap(entries, inactive);
            }
            
            for (String unknown : devInfo.getUnmanagedInterfaceNames()){    
                if (!done.contains(unknown)){
                    entries.add( new InterfaceInfoEntry(ClientActiveNetwork.UNKNOWN, null, 
                            unknown, umanagedInterfaceId));
                }    
            }
            
                        
        }
                
        
        for (ClientActiveNetwork device : devInfo.getManagedInterfacesList()){
            List<String> ifaces = devInfo.getIfacesFromActive(device);
            if (ifaces == null || ifaces.size() == 0){
                continue;
            }
            
            for (String iface : ifaces){
                if (!done.contains(iface)){
                    entries.add(new InterfaceInfoEntry(device, null, iface, 
                            apnEnumMap.get(new NetworkCompoundKey(device, null ))));
                    done.add(iface);
                }
            }
        }
        
        InterfaceInfo interfaceMap = new InterfaceInfo(entries, apnEnumMap, apns);
        
        // The stored snapshot is replaced only when its contents differ. A new object is returned
        // on every call regardless.
        if (lastInterfaceMap == null || !lastInterfaceMap.equals(interfaceMap)){
            lastInterfaceMap = interfaceMap;
            LOG.debug("New interface map {}", interfaceMap);
            LOG.debug("New interface map");
        }
        
        return interfaceMap;
    }
    
    public synchronized InterfaceInfo getInterfaceMap() {
        return lastInterfaceMap;
    }
    
}
