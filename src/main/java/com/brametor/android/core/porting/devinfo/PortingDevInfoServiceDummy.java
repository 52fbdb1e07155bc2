package com.brametor.android.core.porting.devinfo;

import com.brametor.client.core.devinfo.DevicePortingCallback;
import com.brametor.client.core.devinfo.PortingDevInfoService;

public class PortingDevInfoServiceDummy implements PortingDevInfoService {
	@Override
	public void registerPortingCallback(DevicePortingCallback callBack) {
		
	}

	@Override
	public void unRegisterPortingCallback () {
		
	}
}
