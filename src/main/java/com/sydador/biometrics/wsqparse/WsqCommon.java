/*
 * Setters for the minimum pixels per thread and the logical processor count.
 */
package com.sydador.biometrics.wsqparse;

interface WsqCommon {
   void setMinPixelsPerThread(int minPixelsPerThread);

   void setNumLogicalProcessors(int numLogicalProcessors);
}
