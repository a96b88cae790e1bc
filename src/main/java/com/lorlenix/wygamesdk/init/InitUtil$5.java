package com.lorlenix.wygamesdk.init;

import android.content.DialogInterface;

class InitUtil$5 implements DialogInterface.OnClickListener{

         final InitUtil initUtil;
        InitUtil$5(InitUtil initUtil) {
            this.initUtil = initUtil;
        }
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Every button counts as success; which is ignored and init completes.
			initUtil.initSuccess();
		}
	}
