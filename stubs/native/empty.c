/* Empty stand-in for an SDK's native library that the code loads by name (abase, TDataMaster,
 * gcloud, MsdkAdapter, megjb): the SDK itself is not rebuilt. */
