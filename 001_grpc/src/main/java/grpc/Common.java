package grpc;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

public final class Common {
    private static Descriptors.FileDescriptor descriptor;
    static final Descriptors.Descriptor internal_static_grpc_HotspotUserId_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_grpc_HotspotUserId_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_grpc_Attribute_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_grpc_Attribute_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_grpc_StatusCode_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_grpc_StatusCode_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_grpc_StatusResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_grpc_StatusResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_grpc_Empty_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_grpc_Empty_fieldAccessorTable;

    private Common() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite)registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = new String[]{"\n\fcommon.proto\u0012\u0004grpc\"1\n\rHotspotUserId\u0012\u0010\n\busername\u0018\u0001 \u0001(\t\u0012\u000e\n\u0006domain\u0018\u0002 \u0001(\t\"6\n\tAttribute\u0012\f\n\u0004name\u0018\u0001 \u0001(\t\u0012\f\n\u0004oper\u0018\u0002 \u0001(\t\u0012\r\n\u0005value\u0018\u0003 \u0001(\t\"O\n\nStatusCode\u0012\f\n\u0004code\u0018\u0001 \u0001(\u0005\u0012\u000e\n\u0006detail\u0018\u0002 \u0001(\t\u0012\u0013\n\u000brequestName\u0018\u0003 \u0001(\t\u0012\u000e\n\u0006entity\u0018\u0004 \u0001(\t\"0\n\u000eStatusResponse\u0012\u001e\n\u0004code\u0018\u0001 \u0001(\u000b2\u0010.grpc.StatusCode\"\u0007\n\u0005EmptyB\u0002P\u0001b\u0006proto3"};
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0]);
        internal_static_grpc_HotspotUserId_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);
        internal_static_grpc_HotspotUserId_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_grpc_HotspotUserId_descriptor, new String[]{"Username", "Domain"});
        internal_static_grpc_Attribute_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(1);
        internal_static_grpc_Attribute_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_grpc_Attribute_descriptor, new String[]{"Name", "Oper", "Value"});
        internal_static_grpc_StatusCode_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(2);
        internal_static_grpc_StatusCode_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_grpc_StatusCode_descriptor, new String[]{"Code", "Detail", "RequestName", "Entity"});
        internal_static_grpc_StatusResponse_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(3);
        internal_static_grpc_StatusResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_grpc_StatusResponse_descriptor, new String[]{"Code"});
        internal_static_grpc_Empty_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(4);
        internal_static_grpc_Empty_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_grpc_Empty_descriptor, new String[0]);
    }
}
