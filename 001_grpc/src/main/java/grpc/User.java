package grpc;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

public final class User {
    private static Descriptors.FileDescriptor descriptor;
    static final Descriptors.Descriptor internal_static_grpc_HotspotUser_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_grpc_HotspotUser_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_grpc_CreateUserRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_grpc_CreateUserRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_grpc_EditUserRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_grpc_EditUserRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_grpc_HotspotUserIdRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_grpc_HotspotUserIdRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_grpc_RemoveAttrRequest_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_grpc_RemoveAttrRequest_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_grpc_HotspotUserResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_grpc_HotspotUserResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_grpc_DataUserResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_grpc_DataUserResponse_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_grpc_OptionalUserResponse_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_grpc_OptionalUserResponse_fieldAccessorTable;

    private User() {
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
        String[] descriptorData = new String[]{"\n\nuser.proto\u0012\u0004grpc\u001a\fcommon.proto\"j\n\u000bHotspotUser\u0012#\n\u0006userId\u0018\u0001 \u0001(\u000b2\u0013.grpc.HotspotUserId\u0012\u0012\n\ntariffCode\u0018\u0002 \u0001(\t\u0012\"\n\tattribute\u0018\u0003 \u0003(\u000b2\u000f.grpc.Attribute\";\n\u0011CreateUserRequest\u0012&\n\u000bhotspotUser\u0018\u0001 \u0001(\u000b2\u0011.grpc.HotspotUser\"q\n\u000fEditUserRequest\u0012#\n\u0006userId\u0018\u0001 \u0001(\u000b2\u0013.grpc.HotspotUserId\u0012\"\n\tattribute\u0018\u0002 \u0003(\u000b2\u000f.grpc.Attribute\u0012\u0015\n\rreturningUser\u0018\u0003 \u0001(\b\"B\n\u0014HotspotUserIdRequest\u0012*\n\rhotspotUserId\u0018\u0001 \u0001(\u000b2\u0013.grpc.HotspotUserId\"R\n\u0011RemoveAttrRequest\u0012*\n\rhotspotUserId\u0018\u0001 \u0001(\u000b2\u0013.grpc.HotspotUserId\u0012\u0011\n\tattribute\u0018\u0002 \u0003(\t\"\u00d4\u0001\n\u0013HotspotUserResponse\u0012\u0010\n\busername\u0018\u0001 \u0001(\t\u0012\u000e\n\u0006domain\u0018\u0002 \u0001(\t\u0012\u0012\n\ntariffCode\u0018\u0003 \u0001(\t\u0012\u0017\n\u000fverificationWay\u0018\u0004 \u0001(\t\u0012#\n\ncheckAttrs\u0018\u0005 \u0003(\u000b2\u000f.grpc.Attribute\u0012$\n\u000bcommonAttrs\u0018\u0006 \u0003(\u000b2\u000f.grpc.Attribute\u0012#\n\nreplyAttrs\u0018\u0007 \u0003(\u000b2\u000f.grpc.Attribute\"[\n\u0010DataUserResponse\u0012\u001e\n\u0004code\u0018\u0001 \u0001(\u000b2\u0010.grpc.StatusCode\u0012'\n\u0004user\u0018\u0002 \u0001(\u000b2\u0019.grpc.HotspotUserResponse\"\u0082\u0001\n\u0014OptionalUserResponse\u0012.\n\u000estatusResponse\u0018\u0001 \u0001(\u000b2\u0014.grpc.StatusResponseH\u0000\u0012.\n\fdataResponse\u0018\u0002 \u0001(\u000b2\u0016.grpc.DataUserResponseH\u0000B\n\n\bresponse2\u00b8\u0003\n\u000bUserService\u0012B\n\u0011createHotspotUser\u0012\u0017.grpc.CreateUserRequest\u001a\u0014.grpc.StatusResponse\u0012E\n\u0011deleteHotspotUser\u0012\u001a.grpc.HotspotUserIdRequest\u001a\u0014.grpc.StatusResponse\u0012I\n\u0013retrieveHotspotUser\u0012\u001a.grpc.HotspotUserIdRequest\u001a\u0016.grpc.DataUserResponse\u0012D\n\u000feditHotspotUser\u0012\u0015.grpc.EditUserRequest\u001a\u001a.grpc.OptionalUserResponse\u0012F\n\u0012updateUserActivity\u0012\u001a.grpc.HotspotUserIdRequest\u001a\u0014.grpc.StatusResponse\u0012E\n\u0014removeUserAttributes\u0012\u0017.grpc.RemoveAttrRequest\u001a\u0014.grpc.StatusResponseB\u0002P\u0001b\u0006proto3"};
        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{Common.getDescriptor()});
        internal_static_grpc_HotspotUser_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);
        internal_static_grpc_HotspotUser_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_grpc_HotspotUser_descriptor, new String[]{"UserId", "TariffCode", "Attribute"});
        internal_static_grpc_CreateUserRequest_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(1);
        internal_static_grpc_CreateUserRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_grpc_CreateUserRequest_descriptor, new String[]{"HotspotUser"});
        internal_static_grpc_EditUserRequest_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(2);
        internal_static_grpc_EditUserRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_grpc_EditUserRequest_descriptor, new String[]{"UserId", "Attribute", "ReturningUser"});
        internal_static_grpc_HotspotUserIdRequest_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(3);
        internal_static_grpc_HotspotUserIdRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_grpc_HotspotUserIdRequest_descriptor, new String[]{"HotspotUserId"});
        internal_static_grpc_RemoveAttrRequest_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(4);
        internal_static_grpc_RemoveAttrRequest_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_grpc_RemoveAttrRequest_descriptor, new String[]{"HotspotUserId", "Attribute"});
        internal_static_grpc_HotspotUserResponse_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(5);
        internal_static_grpc_HotspotUserResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_grpc_HotspotUserResponse_descriptor, new String[]{"Username", "Domain", "TariffCode", "VerificationWay", "CheckAttrs", "CommonAttrs", "ReplyAttrs"});
        internal_static_grpc_DataUserResponse_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(6);
        internal_static_grpc_DataUserResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_grpc_DataUserResponse_descriptor, new String[]{"Code", "User"});
        internal_static_grpc_OptionalUserResponse_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(7);
        internal_static_grpc_OptionalUserResponse_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_grpc_OptionalUserResponse_descriptor, new String[]{"StatusResponse", "DataResponse", "Response"});
        Common.getDescriptor();
    }
}
